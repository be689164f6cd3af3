/*
 * Click handler that calls openImagePreview(false) on the fragment; OpenImagePreviewClickListener
 * makes the same call with true.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class CloseImagePreviewClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    CloseImagePreviewClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openImagePreview(false);
    }
}
