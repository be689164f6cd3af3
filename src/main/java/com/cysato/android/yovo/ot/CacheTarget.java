/*
 * Picasso target that only fills the image cache: when cacheId is set, a loaded bitmap is run
 * through BitmapProcessor.process() so both mask images are built and stored, and the result is
 * then reported to the optional Callback.
 */
package com.cysato.android.yovo.ot;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Callback;

public class CacheTarget implements Target {
    private Callback callback = null;
    private String cacheId = null;

    public CacheTarget(String cacheId, Callback callback) {
        this.cacheId = cacheId;
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // Without a cacheId nothing would be cached, so processing is skipped.
        if (cacheId != null) {
            BitmapProcessor processor = new BitmapProcessor();
            processor.process(bitmap, 1f, cacheId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
