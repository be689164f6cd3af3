/*
 * Picasso downloader response that also keeps whether its bitmap came from the cache, which
 * AwsRequestHandler reads through isCached.
 */
package com.cysato.android.yovo.images;

import android.graphics.Bitmap;

import com.squareup.picasso.Downloader;

public class CachedBitmapResult extends Downloader.Response {

    private boolean cached;

    public CachedBitmapResult(Bitmap bitmap, boolean cached) {
        super(bitmap, cached);
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }
}
