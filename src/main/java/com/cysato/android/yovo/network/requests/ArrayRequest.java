/*
 * A Volley request whose response is always delivered as a JSONArray, while the optional body may
 * be given as a JSONObject or a JSONArray and is sent as its string. Its headers come from
 * HttpHelper.buildHeaders on each getHeaders call. A successfully parsed response may refresh the
 * stored access token through HttpHelper.checkAccessToken.
 */
package com.cysato.android.yovo.network.requests;

import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.cysato.android.yovo.network.client.HttpHelper;
import com.cysato.android.yovo.util2.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArrayRequest extends JsonRequest<JSONArray> {

    public static final String TAG = ArrayRequest.class.getSimpleName();

    public ArrayRequest(int method, String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        HttpHelper.logRequest(method, url, null);
    }

    public ArrayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // The body is serialized once here; a null object sends no body, the same as the
        // four-argument constructor.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        HttpHelper.logRequest(method, url, jsonRequest);
    }

    public ArrayRequest(int method, String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        HttpHelper.logRequest(method, url, jsonRequest);
    }

    @Override
    public Map<String, String> getHeaders() {
        // getUrl includes the query string, which buildHeaders strips before signing.
        String url = getUrl();
        String method = HttpHelper.methodName(getMethod());
        return HttpHelper.buildHeaders(url, method);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "[]";
            }

            Logger.wtf(TAG, "response: " + jsonString);
            JSONArray jsonArray;
            // nextValue reads the first JSON value to choose the shape: {"id":1} becomes
            // [{"id":1}]. Any other value goes to the JSONArray constructor, which throws
            // JSONException, reported as a ParseError, unless the text is an array.
            Object json = new JSONTokener(jsonString).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = new JSONObject(jsonString);
                jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
            } else {
                jsonArray = new JSONArray(jsonString);
            }

            // The token is checked only after parsing succeeds, so an unparsable body leaves the
            // stored token unchanged.
            if (shouldCheckAccessToken()) {
                HttpHelper.checkAccessToken(response);
            }
            return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Called by #parseNetworkResponse(NetworkResponse response); override this to return false if
     * no access token is to be retrieved from the returned response headers.
     */
    protected boolean shouldCheckAccessToken() {
        return true;
    }

}
