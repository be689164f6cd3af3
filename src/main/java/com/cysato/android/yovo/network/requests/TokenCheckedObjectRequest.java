/*
 * An ObjectRequest that takes a body and sets the access-token check on explicitly, so a changed
 * ObjectRequest default would not turn it off here.
 */
package com.cysato.android.yovo.network.requests;

import com.android.volley.Response;

import org.json.JSONObject;

public class TokenCheckedObjectRequest extends ObjectRequest {

    public TokenCheckedObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected boolean shouldCheckAccessToken() {
        return true;
    }

}
