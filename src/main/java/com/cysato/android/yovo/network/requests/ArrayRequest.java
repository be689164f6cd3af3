package com.cysato.android.yovo.network.requests;

import android.text.TextUtils;

import com.a.a.a.g;
import com.a.a.a.l;
import com.a.a.k;
import com.a.a.m;
import com.a.a.q;
import com.a.a.r;
import com.a.a.s;
import com.cysato.android.yovo.network.client.HttpHelper;
import com.cysato.android.yovo.util2.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Request whose result is always a JSONArray: a response holding a single JSON object is wrapped
 * as the only element of a new array.
 */
public class ArrayRequest extends l<JSONArray> {

    public static final String TAG = ArrayRequest.class.getSimpleName();

    public ArrayRequest(int method, String url, s<JSONArray> listener, r errorListener) {
        super(method, url, null, listener, errorListener);
        HttpHelper.logRequest(method, url, null);
    }

    /**
     * The body is sent as the object's toString() text. A null body is passed on as null and is
     * not logged.
     */
    public ArrayRequest(int method, String url, JSONObject jsonRequest, s<JSONArray> listener, r errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        HttpHelper.logRequest(method, url, jsonRequest);
    }

    public ArrayRequest(int method, String url, JSONArray jsonRequest, s<JSONArray> listener, r errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        HttpHelper.logRequest(method, url, jsonRequest);
    }

    @Override
    public Map<String, String> g() {
        String url = c();
        String method = HttpHelper.methodName(a());
        return HttpHelper.buildHeaders(url, method);
    }

    @Override
    protected q<JSONArray> a(k response) {
        try {
            String jsonString = new String(
                    response.b,
                    g.a(response.c));
            // An empty body is treated as an empty array, so the listener gets [] instead of a
            // parse error.
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "[]";
            }

            Logger.wtf(TAG, "response: " + jsonString);
            JSONArray jsonArray;
            // nextValue only peeks at the first value to choose between object and array. The full
            // string is then parsed again.
            Object json = new JSONTokener(jsonString).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(jsonString);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
            } else {
                jsonArray = new JSONArray(jsonString);
            }

            // This runs only after parsing succeeded. A JSONException leaves this method first, so
            // the token header of an unparseable response is never stored.
            if (shouldCheckAccessToken()) {
                HttpHelper.checkAccessToken(response);
            }
            return q.a(jsonArray, g.a(response));
        } catch (UnsupportedEncodingException e) {
            return q.a(new m(e));
        } catch (JSONException je) {
            return q.a(new m(je));
        }
    }

    /**
     * Called by #a(k response); override this to return false if no access token is
     * to be retrieved from the returned response headers.
     */
    protected boolean shouldCheckAccessToken() {
        return true;
    }

}
