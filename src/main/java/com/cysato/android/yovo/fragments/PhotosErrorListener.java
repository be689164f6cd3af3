/*
 * Failure path of a getPhotos query. After ErrorHandler's own handling it logs the message and
 * clears loadingContent. It shows the slideshow-not-available state only if the base did not
 * handle the error.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;

/**
 * Handle an error response from a getPhotos query.
 */
class PhotosErrorListener extends ErrorHandler {
    final SlideshowFragment fragment;

    PhotosErrorListener(SlideshowFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        Logger.debug(SlideshowFragment.TAG, "getPhotos error response:  " + error.getLocalizedMessage());
        // loadingContent is cleared on every failure, handled or not, matching PhotosListener,
        // which clears it on success.
        fragment.loadingContent = false;
        if (!isHandled()) {
            fragment.showSlideshowNotAvailable();
        }
    }
}
