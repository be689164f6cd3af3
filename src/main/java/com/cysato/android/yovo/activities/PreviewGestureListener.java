/*
 * Forwards a confirmed single tap to the ImagePreviewActivity it was built with.
 */
package com.cysato.android.yovo.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the clip editor that no child view took: a tap opens caption editing.
 */
class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImagePreviewActivity activity;

    PreviewGestureListener(ImagePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector drops a gesture whose onDown returns false, so true is needed for
        // onSingleTapConfirmed to fire.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.showCaptionEdit();
        return true;
    }
}
