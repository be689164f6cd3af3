/*
 * Error path for a follow-topic request: ErrorHandler processes the error and an info line is
 * logged. Unlike FollowTopicListener, it leaves the app's topic list and follow flag untouched.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;

class FollowTopicErrorListener extends ErrorHandler {
    final SlideshowFragment fragment;

    FollowTopicErrorListener(SlideshowFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        Logger.info(SlideshowFragment.TAG, "Error following the topic.");
    }
}
