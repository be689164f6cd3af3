/*
 * Extends the two-input filter with a third texture, the mask, bound to texture unit 4 and sampled
 * through its own inputImageTexture3 coordinates. The mask bitmap is uploaded lazily on the GL
 * thread through runOnDraw, and its coordinate buffer follows the same rotation and flips as the
 * other inputs. onDrawArraysPre() binds both before each draw. onDestroy() frees the texture so a
 * later setMaskBitmap() can upload again.
 */
package com.cysato.android.yovo.ot.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class MaskTextureFilter extends GPUImageTwoInputFilter {
    /**
     * Direct buffer of 8 native-order floats (32 bytes): two coordinates for each of the four quad
     * vertices.
     */
    private ByteBuffer textureCoords;
    private int textureCoordLocation;
    private int maskSamplerLocation;
    private Bitmap maskBitmap;
    /**
     * Besides its initial value, set only inside the upload runnable on the GL thread or in
     * onDestroy().
     */
    int maskTextureId = OpenGlUtils.NO_TEXTURE;

    /**
     * The coordinate buffer is built here because onDrawArraysPre() dereferences textureCoords on
     * every draw.
     */
    public MaskTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    public MaskTextureFilter(String fragmentShader) {
        // Vertex shader that passes all three coordinate sets through unchanged, for subclasses
        // that only supply a fragment shader.
        this("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                "attribute vec4 inputTextureCoordinate3;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "varying vec2 textureCoordinate3;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                "}", fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit() builds the program; the names must match those in the
        // shaders.
        textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        maskSamplerLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        // Requeues the upload for a mask set earlier; the NO_TEXTURE check in the runnable keeps
        // two queued uploads from loading it twice.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            setMaskBitmap(maskBitmap);
        }
    }

    public void setMaskBitmap(final Bitmap bitmap) {
        // A recycled bitmap is ignored and the previous mask kept; null clears the field but
        // queues nothing, so an uploaded texture stays in place.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        maskBitmap = bitmap;
        if (maskBitmap != null) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Upload happens only while no texture exists, so a new mask replaces the old
                    // one only after onDestroy() resets the id to -1.
                    if (maskTextureId == OpenGlUtils.NO_TEXTURE) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Unit 4 must match GL_TEXTURE4 and the sampler value 4 used in
                            // onDrawArraysPre().
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                            maskTextureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the id after deletion lets the next queued upload run again.
        GLES20.glDeleteTextures(1, new int[]{maskTextureId}, 0);
        maskTextureId = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        GLES20.glUniform1i(maskSamplerLocation, 4);
        // Rewinding to 0 makes the attribute read from the first coordinate; stride 0 means the
        // pairs are tightly packed.
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
    }

    @Override
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        // Same rotation and flips as the second input, so all three textures line up; the
        // constructor uses NORMAL with no flips.
        float[] textureCoords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        ByteBuffer bBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer fBuffer = bBuffer.asFloatBuffer();
        fBuffer.put(textureCoords);
        ((Buffer) fBuffer).flip();
        // The ByteBuffer's own position is untouched by the float view's flip, and
        // onDrawArraysPre() resets it to 0 before each use.
        this.textureCoords = bBuffer;
    }
}
