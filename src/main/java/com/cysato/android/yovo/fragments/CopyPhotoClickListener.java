/*
 * Forwards a click on the view it is attached to into SlideshowFragment.copyPhoto, holding only
 * the fragment.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class CopyPhotoClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    CopyPhotoClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.copyPhoto();
    }
}
