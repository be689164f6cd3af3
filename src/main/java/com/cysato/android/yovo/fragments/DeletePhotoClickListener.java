/*
 * Click handler that calls confirmDeletePhoto on the fragment, so a click asks for confirmation
 * instead of deleting directly.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class DeletePhotoClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    DeletePhotoClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDeletePhoto();
    }
}
