/*
 * Runnable whose only action is calling showNextPhoto on the fragment it holds.
 */
package com.cysato.android.yovo.fragments;

class NextPhotoRunnable implements Runnable {
    final SlideshowFragment fragment;

    NextPhotoRunnable(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNextPhoto();
    }
}
