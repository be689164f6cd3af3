/*
 * Forwards a click on the view it is attached to into SlideshowFragment.showPhoto, holding only
 * the fragment.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class ShowPhotoClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    ShowPhotoClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhoto();
    }
}
