/*
 * Click handler calling openImagePreview(true) on the fragment; CloseImagePreviewClickListener
 * makes the same call with false.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class OpenImagePreviewClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    OpenImagePreviewClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openImagePreview(true);
    }
}
