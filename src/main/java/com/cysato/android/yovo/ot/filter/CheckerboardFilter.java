/*
 * GPU filter that turns its input into a pure black-and-white checkerboard whose cell size depends
 * on the input's red channel. Each fragment computes two checkerboards from its window position,
 * one with lowDensitySize cells and one with highDensitySize cells. It takes its color from the
 * fine pattern where red exceeds 0.1 and from the coarse pattern elsewhere. The size and rotate
 * values are kept in fields and pushed to shader uniforms once the program is initialized.
 */
package com.cysato.android.yovo.ot.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CheckerboardFilter extends GPUImageFilter {


    private float lowDensitySize;
    private float highDensitySize;
    private float rotate;

    private int lowDensitySizeLocation;
    private int highDensitySizeLocation;
    private int rotateLocation;

    /**
     * Defaults: 32-pixel coarse cells, 8-pixel fine cells, rotate 0.
     */
    public CheckerboardFilter() {
        this(32.0f, 8.0f, 0.0f);
    }

    public CheckerboardFilter(float lowDensitySize, float highDensitySize, float rotate) {
        // Worked cell: with lowDensitySize 8, a fragment at (20.5, 3.5) has x_cell floor(2.56)=2,
        // mod 2 = 0, and y_cell 0, sum 0, so black; with highDensitySize 2 it has x_cell 10 mod 2
        // = 0 and y_cell 1, sum 1, so white. The mod results are exactly 0.0 or 1.0, and the 0.9
        // test selects the 1.0 cells.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform highp sampler2D inputImageTexture;\n" +
                "uniform highp float highDensitySize;\n" +
                "uniform highp float lowDensitySize;\n" +
                "uniform lowp float rotate;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "\n" +
                "highp float x_cell = mod(floor(gl_FragCoord.x / lowDensitySize), 2.0);\n" +
                "highp float y_cell = mod(floor(gl_FragCoord.y / lowDensitySize), 2.0);\n" +
                "\n" +
                "highp float lowd_b_or_w = mod(x_cell + y_cell, 2.0);\n" +
                "\n" +
                "x_cell = mod(floor(gl_FragCoord.x / highDensitySize), 2.0);\n" +
                "y_cell = mod(floor(gl_FragCoord.y / highDensitySize), 2.0);\n" +
                "\n" +
                "highp float highd_b_or_w = mod(x_cell + y_cell, 2.0);\n" +
                "\n" +
                "if (textureColor.r > 0.1)\n" +
                "{\n" +
                "   if (highd_b_or_w > 0.9)\n" +
                "   {\n" +
                "       gl_FragColor = vec4(vec3(1.0), 1.0);\n" +
                "   }\n" +
                "   else\n" +
                "   {\n" +
                "       gl_FragColor = vec4(vec3(0.0), 1.0);\n" +
                "   }\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "    if (lowd_b_or_w > 0.9)\n" +
                "    {\n" +
                "        gl_FragColor = vec4(vec3(1.0), 1.0);\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        gl_FragColor = vec4(vec3(0.0), 1.0);\n" +
                "    }\n" +
                "}\n" +
                "}");

        // Stored only; the uniforms cannot be set until the program exists, which onInitialized()
        // handles.
        this.lowDensitySize = lowDensitySize;
        this.highDensitySize = highDensitySize;
        this.rotate = rotate;
    }

    /**
     * Uniform locations are looked up only after super.onInit(). A setter called earlier stores its
     * value, and onInitialized() sends it again.
     */
    @Override
    public void onInit() {
        super.onInit();
        lowDensitySizeLocation = GLES20.glGetUniformLocation(getProgram(), "lowDensitySize");
        highDensitySizeLocation = GLES20.glGetUniformLocation(getProgram(), "highDensitySize");
        rotateLocation = GLES20.glGetUniformLocation(getProgram(), "rotate");
    }

    @Override
    public void onInitialized() {
        // Pushes the constructor values once onInit() has found the uniform locations.
        super.onInitialized();
        setLowDensitySize(lowDensitySize);
        setHighDensitySize(highDensitySize);
        setRotate(rotate);
    }

    /**
     * The field is kept so onInitialized() can resend it.
     */
    public void setLowDensitySize(final float lowDensitySize) {

        this.lowDensitySize = lowDensitySize;
        setFloat(lowDensitySizeLocation, lowDensitySize);

    }

    public void setHighDensitySize(final float highDensitySize) {
        this.highDensitySize = highDensitySize;
        // setFloat is GPUImageFilter's queued setter, so the uniform changes on the next draw on
        // the GL thread.
        setFloat(highDensitySizeLocation, highDensitySize);

    }

    public void setRotate(final float rotate) {
        this.rotate = rotate;
        setFloat(rotateLocation, rotate);
    }


}
