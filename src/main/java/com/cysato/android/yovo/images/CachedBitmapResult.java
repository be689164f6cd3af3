package com.cysato.android.yovo.images;

import android.graphics.Bitmap;

import com.squareup.b.p;

/**
 * Keeps the cached flag so AwsRequestHandler can read it back.
 */
public class CachedBitmapResult extends p {

    private boolean cached;

    public CachedBitmapResult(Bitmap bitmap, boolean cached) {
        super(bitmap, cached);
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }
}
