package com.cysato.android.yovo.ot;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.cysato.android.yovo.util.ImageUtils;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.ot.filter.CheckerboardFilter;
import com.cysato.android.yovo.ot.filter.ComposedFilterGroup;
import com.cysato.android.yovo.ot.filter.GridMaskBlendFilter;
import com.cysato.android.yovo.singletons.AppController;

import d.a.a.a.h;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.k;

public class BitmapProcessor {



    private a_2 gpuImage;
    private ArrayList<Bitmap> bitmaps = null;

    /**
     * Builds a downscaled blurred copy and a checkerboard mask from bitmap, reusing both from the
     * image cache under cacheId when present, then hands them to blendFilter.
     */
    public void process(Bitmap bitmap, float scale, String cacheId) {
        String ot1FileName = null;
        String ot2FileName = null;
        // Names are <cacheId>_mask_0.jpg and <cacheId>_mask_1.jpg; an empty cacheId gets no names,
        // so nothing is written back.
        if (cacheId != null && cacheId.length() > 0) {
            ot1FileName = cacheId + "_mask_0.jpg";
            ot2FileName = cacheId + "_mask_1.jpg";
        }

        h scalePixelsBitmapDrawable = null;
        h checkerboardPixelsBitmapDrawable = null;

        d.a.a.a.a_2 imageCache = ImageLoader.getImageCache();

        if (cacheId != null) {
            scalePixelsBitmapDrawable = imageCache.a(ot1FileName);
            checkerboardPixelsBitmapDrawable = imageCache.a(ot2FileName);
        }


        gpuImage = new a_2(AppController.getAppContext());
        gpuImage.a(bitmap);
        int scaleFactor = 4;

        Bitmap scalePixelsBitmap = null;
        Bitmap checkerboardPixelsBitmap = null;
        blendFilter = new GridMaskBlendFilter();
        // Both entries must be cached to skip this work; if either is missing, both are rebuilt
        // and rewritten.
        if (scalePixelsBitmapDrawable == null || checkerboardPixelsBitmapDrawable == null) {

            // Integer division by 4, so a 1023x768 source gives 255x192.
            Bitmap scalePixelsOriBitmap = ImageUtils.scaleBitmap(bitmap, bitmap.getWidth() / scaleFactor,
                    bitmap.getHeight() / scaleFactor, true);

            a_2 scalePixelsImage = new a_2(AppController.getAppContext());
            scalePixelsImage.a(scalePixelsOriBitmap);
            j enhancementFilter = new j();
            enhancementFilter.a(scalePixelsOriBitmap.getWidth());
            gpuImage.a(enhancementFilter);
            gpuImage.a(scalePixelsOriBitmap);
            Bitmap scalePixelsBitmapEnhancement = gpuImage.b();

            a_2 scalePixelsGaussian = new a_2(AppController.getAppContext());
            scalePixelsGaussian.a(scalePixelsBitmapEnhancement);
            jp.co.cyberagent.android.gpuimage.h scalePixelsGaussianBlurFilter = new jp.co.cyberagent.android.gpuimage.h(3.0f);
            scalePixelsGaussian.a(scalePixelsGaussianBlurFilter);
            scalePixelsBitmap = scalePixelsGaussian.b();
            if (ot1FileName != null) {
                imageCache.a(ot1FileName, scalePixelsBitmap);
            }

            a_2 checkerboardPixelsBitmapImage = new a_2(AppController.getAppContext());
            checkerboardPixelsBitmapImage.a(scalePixelsBitmap);

            ComposedFilterGroup filterGroup = new ComposedFilterGroup();
            gpuImage.a(filterGroup);

            Bitmap filterGroupBitmap = gpuImage.b();

            a_2 checkerboardPixelsBitmapFilterGroup = new a_2(AppController.getAppContext());
            checkerboardPixelsBitmapFilterGroup.a(filterGroupBitmap);

            List<f> filters = new LinkedList<f>();
            // This blur filter instance is shared with the pass above, so changing its settings
            // changes both.
            filters.add(scalePixelsGaussianBlurFilter);
            filters.add(new e(3.0f));
            filters.add(new k(1));

            g filterGroup1 = new g(filters);
            checkerboardPixelsBitmapFilterGroup.a(filterGroup1);

            Bitmap checkerboardPixelsBitmapGroup = checkerboardPixelsBitmapFilterGroup.b();



            // Coarse cells of 8 px and fine cells of 2 px, per CheckerboardFilter's shader.
            CheckerboardFilter checkerboardFilter = new CheckerboardFilter(8, 2, 0);
            gpuImage.a(checkerboardPixelsBitmapGroup);
            gpuImage.a(checkerboardFilter);
            checkerboardPixelsBitmap = gpuImage.b();

            if (ot2FileName != null) {
                imageCache.a(ot2FileName, checkerboardPixelsBitmap);
            }


        } else {
            scalePixelsBitmap = scalePixelsBitmapDrawable.getBitmap();
            checkerboardPixelsBitmap = checkerboardPixelsBitmapDrawable.getBitmap();
        }


        // The full-size source is set again before the blend filter is attached, replacing the
        // intermediate images used above.
        gpuImage.a(bitmap);
        blendFilter.b(scalePixelsBitmap);
        blendFilter.setMaskBitmap(checkerboardPixelsBitmap);
        gpuImage.a(blendFilter);

    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        gpuImage.a(glSurfaceView);
    }

    GridMaskBlendFilter blendFilter;

    public void processAndRender(Bitmap bitmap, float scale, String cacheId) {
        process(bitmap, scale, cacheId);

        gpuImage.a.b(new Runnable() {
            @Override
            public void run() {
                // The counter runs 1..2000 and then wraps to 0. rotate flips between 0 and 1 on
                // every call except the wrap, where it keeps its value.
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
