/*
 * GPUImage filter whose whole work is the fragment shader: each pixel's red channel becomes opaque
 * black or white.
 */
package com.cysato.android.yovo.ot.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The step of the edge chain: turns the edge strength into a binary mask, white where the red
 * channel exceeds 0.1 (the threshold CheckerboardFilter tests), black elsewhere.
 */
public class MaskStepFilter extends GPUImageFilter {

    public MaskStepFilter() {
        // step(0.1, edge) gives 0.0 below 0.1 and 1.0 at or above it, e.g. edge 0.25 gives white;
        // alpha is always 1.
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    lowp float edge = texture2D(inputImageTexture, textureCoordinate).r;\n" +
                "    gl_FragColor = vec4(vec3(step(0.1, edge)), 1.0);\n" +
                "}");
    }
}
