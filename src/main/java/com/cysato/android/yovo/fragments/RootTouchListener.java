/*
 * Touch listener for the root view. It pauses the slideshow when the last finger lifts, then hands
 * every event to the fragment's gestureDetector. Whether the touch is consumed is whatever the
 * detector returns.
 */
package com.cysato.android.yovo.fragments;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.cysato.android.yovo.util2.Logger;

class RootTouchListener implements View.OnTouchListener {
    final SlideshowFragment fragment;

    RootTouchListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
                Logger.wtf(SlideshowFragment.TAG, "rootView ---> ACTION_UP");
                fragment.pauseSlideshow();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // NOP
                break;
            default:
                Logger.info(SlideshowFragment.TAG, "Action " + action + " was Unknown: " + event.toString());
                break;
        }
        // The detector receives every action, including the ACTION_UP that paused above, so
        // long-press detection runs alongside the pause logic.
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
