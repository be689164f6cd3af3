/*
 * Lets Picasso load URIs with the "aws" scheme by handing them to a Downloader and reporting
 * whether each bitmap came from disk or from the network.
 */
package com.cysato.android.yovo.images;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Downloader;

import java.io.IOException;

public class AwsRequestHandler extends RequestHandler {

    private Downloader downloader;

    public AwsRequestHandler(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "aws".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request data, int networkPolicy) throws IOException {
        // The downloader must return a CachedBitmapResult, as EncryptedImageDownloader does, or
        // this cast throws.
        CachedBitmapResult result = (CachedBitmapResult) downloader.load(data.uri, networkPolicy);
        Bitmap loadedBitmap = result.getBitmap();
        // A cache hit from the downloader is reported as DISK, and anything else as NETWORK.
        Picasso.LoadedFrom loadedFrom = result.isCached() ? Picasso.LoadedFrom.DISK: Picasso.LoadedFrom.NETWORK;
        return new RequestHandler.Result(loadedBitmap, loadedFrom);
    }
}
