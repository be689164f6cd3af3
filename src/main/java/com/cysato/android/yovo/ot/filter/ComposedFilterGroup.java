/*
 * Filter group whose passes run grayscale, Gaussian blur with default settings, directional Sobel
 * edge detection, MaskStepFilter and weak pixel inclusion; BitmapProcessor applies it to the
 * quarter-size image before building the checkerboard mask.
 */
package com.cysato.android.yovo.ot.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;

/**
 * Adding order is kept. The grayscaleFilter instance is also appended to getMergedFilters() after
 * the five addFilter(...) calls.
 */
public class ComposedFilterGroup extends GPUImageFilterGroup {
    public ComposedFilterGroup() {
        GPUImageGrayscaleFilter grayscaleFilter = new GPUImageGrayscaleFilter();
        addFilter(grayscaleFilter);
        addFilter(new GPUImageGaussianBlurFilter());
        addFilter(new GPUImageDirectionalSobelEdgeDetectionFilter());
        addFilter(new MaskStepFilter());
        addFilter(new GPUImageWeakPixelInclusionFilter());
        // The group draws from this merged list, so the grayscale instance also runs as a final
        // pass.
        getMergedFilters().add(grayscaleFilter);
    }


}
