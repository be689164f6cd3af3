/*
 * Click handler that calls confirmReportPhoto on the fragment instead of reporting directly.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class ReportPhotoClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    ReportPhotoClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmReportPhoto();
    }
}
