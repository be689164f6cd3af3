package com.cysato.android.yovo.fragments;

import com.a.a.s;

import org.json.JSONArray;

/**
 * Success handler for requests whose JSON array response is ignored.
 */
class NoOpArrayListener implements s<JSONArray> {
    final SlideshowFragment fragment;

    NoOpArrayListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONArray response) {
        // No Op
    }
}
