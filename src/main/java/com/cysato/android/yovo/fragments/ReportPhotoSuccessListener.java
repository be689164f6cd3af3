package com.cysato.android.yovo.fragments;

import com.a.a.s;

import org.json.JSONArray;

/**
 * Report success needs no UI change, because the toast was already shown.
 */
class ReportPhotoSuccessListener implements s<JSONArray> {
    final ReportPhotoConfirmListener parent;

    ReportPhotoSuccessListener(ReportPhotoConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(JSONArray response) {
    }
}
