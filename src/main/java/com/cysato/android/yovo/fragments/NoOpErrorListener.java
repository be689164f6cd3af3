/*
 * Volley error listener that only passes the error to the ErrorHandler base, so generic handling
 * there still happens and the slideshow adds no reaction of its own.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.util2.ErrorHandler;

class NoOpErrorListener extends ErrorHandler {
    final SlideshowFragment fragment;

    NoOpErrorListener(SlideshowFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        // No Op
    }
}
