package com.cysato.android.yovo.fragments;

import android.view.View;

/**
 * Load callback without content texts. Success hides the spinner and schedules auto-advance;
 * failure shows the error marker and schedules nothing.
 */
class ImageLoadCallback implements com.squareup.b.f {
    final SlideshowFragment fragment;

    ImageLoadCallback(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() { // image loaded
        fragment.photoProgressBar.setVisibility(View.GONE);
        fragment.scheduleAutoAdvance();
    }

    @Override
    public void b() { // image failed to load
        fragment.failedToLoadImage.setVisibility(View.VISIBLE);
        fragment.photoProgressBar.setVisibility(View.GONE);
    }
}
