/*
 * Volley success listener that accepts a JSONArray reply and ignores it, so a request can be sent
 * without reacting to success.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;

import org.json.JSONArray;

class NoOpArrayListener implements Response.Listener<JSONArray> {
    final SlideshowFragment fragment;

    NoOpArrayListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONArray response) {
        // No Op
    }
}
