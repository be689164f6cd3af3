/*
 * Builds two derived images from a source bitmap and sets up a three-input GPU blend of them.
 * process() makes a quarter-size pixelated, blurred copy and a black-and-white checkerboard mask.
 * It stores both in the shared ImageLoader cache under names built from a non-empty cacheId, and
 * reuses them when both are already cached. It ends by giving gpuImage the original bitmap and a
 * GridMaskBlendFilter holding both derived images; nothing is drawn until setGLSurfaceView()
 * attaches a view. processAndRender() runs process() and then queues one update of the blend
 * filter's rotate state on the GL thread.
 */
package com.cysato.android.yovo.ot;

import jp.co.cyberagent.android.gpuimage.*;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.cysato.android.yovo.util.ImageUtils;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.ot.filter.CheckerboardFilter;
import com.cysato.android.yovo.ot.filter.ComposedFilterGroup;
import com.cysato.android.yovo.ot.filter.GridMaskBlendFilter;
import com.cysato.android.yovo.singletons.AppController;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;

public class BitmapProcessor {



    /**
     * Recreated by each process() call and reused there for several intermediate passes, so its
     * image and filter change from step to step.
     */
    private GPUImage gpuImage;
    private ArrayList<Bitmap> bitmaps = null;

    public void process(Bitmap bitmap, float scale, String cacheId) {
        String ot1FileName = null;
        String ot2FileName = null;
        // A null or empty cacheId leaves both names null, so the put calls below are skipped and
        // nothing is cached.
        if (cacheId != null && cacheId.length() > 0) {
            ot1FileName = cacheId + "_mask_0.jpg";
            ot2FileName = cacheId + "_mask_1.jpg";
        }

        CacheableBitmapDrawable scalePixelsBitmapDrawable = null;
        CacheableBitmapDrawable checkerboardPixelsBitmapDrawable = null;

        BitmapLruCache imageCache = ImageLoader.getImageCache();

        if (cacheId != null) {
            scalePixelsBitmapDrawable = imageCache.get(ot1FileName);
            checkerboardPixelsBitmapDrawable = imageCache.get(ot2FileName);
        }


        gpuImage = new GPUImage(AppController.getAppContext());
        gpuImage.setImage(bitmap);
        int scaleFactor = 4;

        Bitmap scalePixelsBitmap = null;
        Bitmap checkerboardPixelsBitmap = null;
        blendFilter = new GridMaskBlendFilter();
        // Both masks must be cached to skip the work; if either is missing, both are rebuilt and
        // stored again.
        if (scalePixelsBitmapDrawable == null || checkerboardPixelsBitmapDrawable == null) {

            // Integer division by scaleFactor: an 800x600 source becomes 200x150.
            Bitmap scalePixelsOriBitmap = ImageUtils.scaleBitmap(bitmap, bitmap.getWidth() / scaleFactor,
                    bitmap.getHeight() / scaleFactor, true);

            GPUImage scalePixelsImage = new GPUImage(AppController.getAppContext());
            scalePixelsImage.setImage(scalePixelsOriBitmap);
            GPUImagePixelationFilter enhancementFilter = new GPUImagePixelationFilter();
            // The pixel size equals the scaled width, 200 in the 800x600 example.
            enhancementFilter.setPixel(scalePixelsOriBitmap.getWidth());
            gpuImage.setFilter(enhancementFilter);
            gpuImage.setImage(scalePixelsOriBitmap);
            Bitmap scalePixelsBitmapEnhancement = gpuImage.getBitmapWithFilterApplied();

            GPUImage scalePixelsGaussian = new GPUImage(AppController.getAppContext());
            scalePixelsGaussian.setImage(scalePixelsBitmapEnhancement);
            GPUImageGaussianBlurFilter scalePixelsGaussianBlurFilter = new GPUImageGaussianBlurFilter(3.0f);
            scalePixelsGaussian.setFilter(scalePixelsGaussianBlurFilter);
            scalePixelsBitmap = scalePixelsGaussian.getBitmapWithFilterApplied();
            if (ot1FileName != null) {
                imageCache.put(ot1FileName, scalePixelsBitmap);
            }

            GPUImage checkerboardPixelsBitmapImage = new GPUImage(AppController.getAppContext());
            checkerboardPixelsBitmapImage.setImage(scalePixelsBitmap);

            ComposedFilterGroup filterGroup = new ComposedFilterGroup();
            // gpuImage still holds the quarter-size image set above, so this group runs on that
            // image rather than on the blurred one.
            gpuImage.setFilter(filterGroup);

            Bitmap filterGroupBitmap = gpuImage.getBitmapWithFilterApplied();

            GPUImage checkerboardPixelsBitmapFilterGroup = new GPUImage(AppController.getAppContext());
            checkerboardPixelsBitmapFilterGroup.setImage(filterGroupBitmap);

            List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
            // The same blur instance as the first pass is reused, followed by exposure 3.0 and RGB
            // dilation with radius 1.
            filters.add(scalePixelsGaussianBlurFilter);
            filters.add(new GPUImageExposureFilter(3.0f));
            filters.add(new GPUImageRGBDilationFilter(1));

            GPUImageFilterGroup filterGroup1 = new GPUImageFilterGroup(filters);
            checkerboardPixelsBitmapFilterGroup.setFilter(filterGroup1);

            Bitmap checkerboardPixelsBitmapGroup = checkerboardPixelsBitmapFilterGroup.getBitmapWithFilterApplied();



            // Cells are 2 pixels where the input's red exceeds 0.1 and 8 pixels elsewhere, which
            // gives the black-and-white mask.
            CheckerboardFilter checkerboardFilter = new CheckerboardFilter(8, 2, 0);
            gpuImage.setImage(checkerboardPixelsBitmapGroup);
            gpuImage.setFilter(checkerboardFilter);
            checkerboardPixelsBitmap = gpuImage.getBitmapWithFilterApplied();

            if (ot2FileName != null) {
                imageCache.put(ot2FileName, checkerboardPixelsBitmap);
            }


        } else {
            // Cache hit: both images come from the stored drawables and no GPU passes run.
            scalePixelsBitmap = scalePixelsBitmapDrawable.getBitmap();
            checkerboardPixelsBitmap = checkerboardPixelsBitmapDrawable.getBitmap();
        }


        // The original bitmap becomes the first texture, the blurred copy the second and the
        // checkerboard the mask, so the shader picks between the first two in each mask cell.
        gpuImage.setImage(bitmap);
        blendFilter.setBitmap(scalePixelsBitmap);
        blendFilter.setMaskBitmap(checkerboardPixelsBitmap);
        gpuImage.setFilter(blendFilter);

    }

    /**
     * Must follow process() or processAndRender(), since gpuImage is only created there.
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        gpuImage.setGLSurfaceView(glSurfaceView);
    }

    /**
     * Created in process() and read later by the runnable queued in processAndRender().
     */
    GridMaskBlendFilter blendFilter;

    public void processAndRender(Bitmap bitmap, float scale, String cacheId) {
        process(bitmap, scale, cacheId);

        GPUImageAccess.runOnGLThread(gpuImage, new Runnable() {
            @Override
            public void run() {
                // rotateSkip counts up and wraps to 0 after 2000: from 0 it becomes 1 and rotate
                // flips from 0 to 1; from 2000 it becomes 0 and rotate stays as it is.
                int rs = blendFilter.getRotateSkip() + 1;
                if (rs > 2000) {
                    rs = 0;
                }
                blendFilter.setRotateSkip(rs);
                if (rs != 0) {
                    blendFilter.setRotate(blendFilter.getRotate() == 1f ? 0f : 1f);
                }
            }
        });
    }

}
