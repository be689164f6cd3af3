/*
 * Handles a failed photo delete. ErrorHandler processes the error first, then a log line is
 * written, a toast appears only if the base did not mark the error handled, and the fragment
 * redraws its current photo.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.ToastUtils;

class DeletePhotoErrorListener extends ErrorHandler {
    final DeletePhotoConfirmListener parent;

    DeletePhotoErrorListener(DeletePhotoConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        Logger.error(SlideshowFragment.TAG, "Failed to Delete Photo");
        // isHandled is read after super.onErrorResponse, so swapping those calls would change
        // whether the toast shows.
        if (!isHandled()) {
            ToastUtils.showToastAtOffset("Failed to Delete Photo", 100);
        }
        parent.fragment.showPhoto();
    }
}
