/*
 * Animator listener that acts only in onAnimationEnd. It sets pausedOverlay1 to GONE and then
 * VISIBLE, and calls setActionsClickable(true) on the fragment; start, cancel and repeat are
 * ignored.
 */
package com.cysato.android.yovo.fragments;

import android.animation.Animator;
import android.view.View;

class PausedOverlayAnimatorListener implements Animator.AnimatorListener {
    final SlideshowFragment fragment;

    PausedOverlayAnimatorListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // NOP
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel when an animator is cancelled, so
        // this also runs after a cancel.
        fragment.pausedOverlay1.setVisibility(View.GONE);
        fragment.pausedOverlay1.setVisibility(View.VISIBLE);
        fragment.setActionsClickable(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // NOP
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // NOP
    }
}
