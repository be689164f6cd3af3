/*
 * Picasso callback for the end-page image. Success shows the template end page's content texts,
 * hides the progress bar and schedules auto-advance. Failure reveals the failed-to-load view and
 * hides the progress bar, but schedules nothing.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

import com.squareup.picasso.Callback;

class EndPageImageCallback implements Callback {
    final SlideshowFragment fragment;

    EndPageImageCallback(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() { // image loaded
        fragment.showContentTexts(fragment.topic.getYovoTemplate().getEndPage().getContentTextDataList());
        fragment.photoProgressBar.setVisibility(View.GONE);
        fragment.scheduleAutoAdvance();
    }

    @Override
    public void onError() { // image failed to load
        fragment.failedToLoadImage.setVisibility(View.VISIBLE);
        fragment.photoProgressBar.setVisibility(View.GONE);
    }
}
