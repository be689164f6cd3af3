/*
 * Picasso callback that shows no content texts. Success hides the progress bar and schedules
 * auto-advance; failure shows the failed-to-load view and hides the progress bar.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final SlideshowFragment fragment;

    ImageLoadCallback(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() { // image loaded
        fragment.photoProgressBar.setVisibility(View.GONE);
        fragment.scheduleAutoAdvance();
    }

    @Override
    public void onError() { // image failed to load
        fragment.failedToLoadImage.setVisibility(View.VISIBLE);
        fragment.photoProgressBar.setVisibility(View.GONE);
    }
}
