/*
 * Adapts an OkListener dialog callback to the slideshow: pressing OK calls handleBack on the
 * SlideshowFragment passed in.
 */
package com.cysato.android.yovo.fragments;

import com.cysato.android.yovo.util2.OkListener;

class BackOkListener implements OkListener {
    final SlideshowFragment fragment;

    BackOkListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        fragment.handleBack();
    }
}
