/*
 * Three-input filter that shows, per fragment, either the first or the second input image,
 * choosing by the mask texture's red channel and the rotate uniform. Flipping rotate between 0 and
 * 1 swaps which mask cells show which image. rotate is kept in a field and resent when the program
 * is initialized; rotateSkip is stored and sent as an int uniform.
 */
package com.cysato.android.yovo.ot.filter;

import android.opengl.GLES20;

public class GridMaskBlendFilter extends MaskTextureFilter {
    private float rotate;
    private int rotateSkip;

    private int rotateLocation;
    private int rotateSkipLocation;


    public GridMaskBlendFilter() {
        this(0.0f);
    }

    public GridMaskBlendFilter(float rotate) {
        // Trace: mask red above 0.9 gives colorabc 0, otherwise 1. With rotate 0 those stay 0 and
        // 1, so bright cells show inputImageTexture2 and dark cells inputImageTexture. With rotate
        // 1 they become 1 and 2, and 2 wraps to 0, so the choice is swapped.
        super(" varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " varying highp vec2 textureCoordinate3;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform sampler2D inputImageTexture3;\n" +
                " uniform lowp float rotate;\n" +
                " uniform highp int rotateSkip;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 textureColorGrid = texture2D(inputImageTexture3, textureCoordinate3);\n" +
                "\n" +
                "     highp float colorabc;\n" +
                "\n" +
                "     if (textureColorGrid.r > 0.9)\n" +
                "     {\n" +
                "         colorabc = 0.0;\n" +
                "     }\n" +
                "     else\n" +
                "     {\n" +
                "         colorabc = 1.0;\n" +
                "     }\n" +
                "     colorabc = colorabc + rotate;\n" +
                "     if (colorabc > 1.0)\n" +
                "     {\n" +
                "         colorabc = colorabc - 2.0;\n" +
                "     }\n" +
                "     if (colorabc == 0.0)\n" +
                "     {\n" +
                "         gl_FragColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "     }\n" +
                "     else\n" +
                "     {\n" +
                "         gl_FragColor =  texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }\n" +
                " }");
        this.rotate = rotate;
        // Starts at 0; BitmapProcessor raises it by one in each queued update.
        this.rotateSkip = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        rotateLocation = GLES20.glGetUniformLocation(getProgram(), "rotate");
        rotateSkipLocation = GLES20.glGetUniformLocation(getProgram(), "rotateSkip");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRotate(rotate);
    }

    public float getRotate() {
        return rotate;
    }

    public int getRotateSkip() {
        return rotateSkip;
    }

    public void setRotate(final float rotate) {
        this.rotate = rotate;
        setFloat(rotateLocation, rotate);
    }

    public void setRotateSkip(final int rotateSkip) {
        this.rotateSkip = rotateSkip;
        // setInteger, like setFloat, is queued to run on the next draw.
        setInteger(rotateSkipLocation, rotateSkip);
    }


}
