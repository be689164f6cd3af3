/*
 * Forwards a click on whatever view it is attached to into SlideshowFragment.bumpPhoto, keeping no
 * state besides the fragment.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class BumpPhotoClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    BumpPhotoClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bumpPhoto();
    }
}
