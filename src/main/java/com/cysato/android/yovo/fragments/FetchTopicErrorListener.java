/*
 * Handles failure to fetch a topic by URL. After the ErrorHandler base runs, it prints the stack
 * trace and logs the topic_has_been_deleted text. It toasts that text only when the base did not
 * handle the error, and always calls handleBack.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.ToastUtils;

/**
 * This is the error listener for fetching a topic from its unique URL.
 */
class FetchTopicErrorListener extends ErrorHandler {
    final SlideshowFragment fragment;

    FetchTopicErrorListener(SlideshowFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        error.printStackTrace();
        Logger.info(SlideshowFragment.TAG, fragment.getString(R.string.topic_has_been_deleted));
        // isHandled is checked after super.onErrorResponse, so the base decides first whether a
        // toast is still needed.
        if (!isHandled()) {
            ToastUtils.showToastAtOffset(fragment.getString(R.string.topic_has_been_deleted), 100);
        }

        fragment.handleBack();
    }
}
