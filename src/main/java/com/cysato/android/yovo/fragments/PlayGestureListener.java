/*
 * Gesture callbacks for the slideshow. onDown reports every down event as handled, and a long
 * press resumes playback and refreshes the recycler view.
 */
package com.cysato.android.yovo.fragments;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cysato.android.yovo.util2.Logger;

class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlideshowFragment fragment;

    PlayGestureListener(SlideshowFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        Logger.wtf(SlideshowFragment.TAG, "onLongPress ---> handlePlay");
        fragment.resumePlayback();
        fragment.updateRecyclerView();
    }
}
