/*
 * Forwards a click on the view it is attached to into SlideshowFragment.shareTopic, holding only
 * the fragment.
 */
package com.cysato.android.yovo.fragments;

import android.view.View;

class ShareTopicClickListener implements View.OnClickListener {
    final SlideshowFragment fragment;

    ShareTopicClickListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareTopic();
    }
}
