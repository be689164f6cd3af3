/*
 * Same behaviour as BackOkListener: the dialog's OK callback calls handleBack on the fragment it
 * was built with.
 */
package com.cysato.android.yovo.fragments;

import com.cysato.android.yovo.util2.OkListener;

class ExitOkListener implements OkListener {
    final SlideshowFragment fragment;

    ExitOkListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        fragment.handleBack();
    }
}
