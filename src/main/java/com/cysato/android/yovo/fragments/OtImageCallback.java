/*
 * Picasso callback for a photo that also puts fragment.otView into otContainer on success. Success
 * shows the photo's content texts, hides the progress bar and schedules auto-advance. It then
 * replaces the container's first child with otView and makes the container visible. Failure shows
 * the failed-to-load view, hides the progress bar and logs.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.model.YovoPhoto;
import com.squareup.picasso.Callback;

class OtImageCallback implements Callback {
    final SlideshowFragment fragment;
    final YovoPhoto photo;

    OtImageCallback(SlideshowFragment fragment, YovoPhoto photo) {
        this.fragment = fragment;
        this.photo = photo;
    }

    @Override
    public void onSuccess() { // image loaded
        fragment.showContentTexts(photo.getContentTextDataList());
        fragment.photoProgressBar.setVisibility(View.GONE);
        fragment.scheduleAutoAdvance();
        // Removing index 0 and inserting otView at index 0 keeps otView in the first slot and
        // leaves the child count unchanged.
        fragment.otContainer.removeViewAt(0);
        fragment.otContainer.addView(fragment.otView, 0);
        // A failure while making the container visible is logged at debug level instead of
        // escaping the callback.
        try {
            fragment.otContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.debug(SlideshowFragment.TAG, "Error making mOTView visible" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onError() { // image failed to load
        fragment.failedToLoadImage.setVisibility(View.VISIBLE);
        fragment.photoProgressBar.setVisibility(View.GONE);
        Logger.debug(SlideshowFragment.TAG, "Failed to load image");
    }
}
