package com.cysato.android.yovo.images;

import android.graphics.Bitmap;

import com.squareup.b.ai;
import com.squareup.b.ao;
import com.squareup.b.ar;
import com.squareup.b.as;
import com.squareup.b.o;

import java.io.IOException;

/**
 * Handles only "aws" uris and reports DISK or NETWORK from the downloader's cached flag.
 */
public class AwsRequestHandler extends ar {

    private o downloader;

    public AwsRequestHandler(o downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean a(ao data) {
        return "aws".equals(data.d.getScheme());
    }

    @Override
    public as a(ao data, int networkPolicy) throws IOException {
        // The downloader must return a non-null CachedBitmapResult here.
        CachedBitmapResult result = (CachedBitmapResult) downloader.a(data.d, networkPolicy);
        Bitmap loadedBitmap = result.c();
        ai loadedFrom = result.isCached() ? ai.DISK: ai.NETWORK;
        return new as(loadedBitmap, loadedFrom);
    }
}
