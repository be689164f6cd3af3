/*
 * Touch listener for the recycler view that watches touches without consuming them. Lifting the
 * last finger pauses the slideshow and a second finger touching down shows the next photo. The
 * other listed actions are ignored, and unlisted ones are logged.
 */
package com.cysato.android.yovo.fragments;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.cysato.android.yovo.util2.Logger;

class RecyclerTouchListener implements View.OnTouchListener {
    final SlideshowFragment fragment;

    RecyclerTouchListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
                Logger.wtf(SlideshowFragment.TAG, "mRecyclerView ---> ACTION_UP");
                fragment.pauseSlideshow();
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_MOVE:
                // NOP
                break;
            // ACTION_POINTER_DOWN arrives when an extra finger joins a touch already in progress,
            // so a two-finger touch moves to the next photo.
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.wtf(SlideshowFragment.TAG, "mRecyclerView ---> ACTION_POINTER_DOWN");
                fragment.showNextPhoto();
                break;
            default:
                Logger.info(SlideshowFragment.TAG, "Action " + action + " was Unknown: " + event.toString());
                break;
        }
        // Returning false leaves the event unconsumed, so the recycler view still receives it for
        // its own handling.
        return false;
    }
}
