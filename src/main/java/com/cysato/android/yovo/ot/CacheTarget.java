package com.cysato.android.yovo.ot;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.b.ai;
import com.squareup.b.ax;
import com.squareup.b.f;

/**
 * Fills the image cache without rendering, so a later view with the same cacheId can reuse both
 * masks.
 */
public class CacheTarget implements ax {
    private f callback = null;
    private String cacheId = null;

    public CacheTarget(String cacheId, f callback) {
        this.cacheId = cacheId;
        this.callback = callback;
    }

    @Override
    public void a(Bitmap bitmap, ai loadedFrom) {
        // With no cacheId, nothing is processed, but the callback still fires.
        if (cacheId != null) {
            BitmapProcessor processor = new BitmapProcessor();
            processor.process(bitmap, 1f, cacheId);
        }
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void a(Drawable drawable) {
        if (callback != null) {
            callback.b();
        }
    }

    @Override
    public void b(Drawable drawable) {

    }
}
