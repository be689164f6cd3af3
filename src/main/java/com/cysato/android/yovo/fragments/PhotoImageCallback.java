/*
 * Picasso callback bound to one photo. On success it shows that photo's content texts, hides the
 * progress bar and schedules auto-advance. On failure it shows the failed-to-load view, hides the
 * progress bar and logs at debug level.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.model.YovoPhoto;
import com.squareup.picasso.Callback;

class PhotoImageCallback implements Callback {
    final SlideshowFragment fragment;
    final YovoPhoto photo;

    PhotoImageCallback(SlideshowFragment fragment, YovoPhoto photo) {
        this.fragment = fragment;
        this.photo = photo;
    }

    @Override
    public void onSuccess() { // image loaded
        fragment.showContentTexts(photo.getContentTextDataList());
        fragment.photoProgressBar.setVisibility(View.GONE);
        // Auto-advance is scheduled only once the image has loaded, so it is never scheduled for a
        // photo still downloading.
        fragment.scheduleAutoAdvance();
    }

    @Override
    public void onError() { // image failed to load
        fragment.failedToLoadImage.setVisibility(View.VISIBLE);
        fragment.photoProgressBar.setVisibility(View.GONE);
        Logger.debug(SlideshowFragment.TAG, "Failed to load image.");
    }
}
