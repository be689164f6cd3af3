/*
 * Error listener for a report message; it only delegates to the ErrorHandler base, so any user
 * feedback on failure comes from there.
 */
package com.cysato.android.yovo.fragments;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cysato.android.yovo.util2.ErrorHandler;

class ReportPhotoErrorListener extends ErrorHandler {
    final ReportPhotoConfirmListener parent;

    ReportPhotoErrorListener(ReportPhotoConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
