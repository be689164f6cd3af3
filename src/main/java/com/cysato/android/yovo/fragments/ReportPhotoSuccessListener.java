/*
 * Success listener for a report message that takes no action, because the confirmation toast is
 * shown when the report is sent.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;

import org.json.JSONArray;

class ReportPhotoSuccessListener implements Response.Listener<JSONArray> {
    final ReportPhotoConfirmListener parent;

    ReportPhotoSuccessListener(ReportPhotoConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONArray response) {
    }
}
