package com.cysato.android.yovo.network.requests;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.cysato.android.yovo.network.client.HttpHelper;
import com.cysato.android.yovo.util2.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds signed headers and access-token capture. Parsing of the body is left to
 * super.parseNetworkResponse.
 */
public class ObjectRequest extends JsonObjectRequest {

    /**
     * Uses ArrayRequest's name, so log lines from both request classes share one tag.
     */
    public static final String TAG = ArrayRequest.class.getSimpleName();

    public ObjectRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);

        HttpHelper.logRequest(method, url, null);
    }

    public ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        HttpHelper.logRequest(method, url, jsonRequest);
    }

    @Override
    public Map<String, String> getHeaders() {
        String method = HttpHelper.methodName(getMethod());
        return HttpHelper.buildHeaders(getUrl(), method);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded here only for the log. On an unsupported charset the token check
            // and super.parseNetworkResponse still run.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Logger.wtf(TAG, "response: " + jsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The token is read before super.parseNetworkResponse, so it is stored whatever
        // super.parseNetworkResponse returns.
        if (shouldCheckAccessToken()) {
            HttpHelper.checkAccessToken(response);
        }
        return super.parseNetworkResponse(response);
    }

    /**
     * Called by #parseNetworkResponse(NetworkResponse response); override this to return false if
     * no access token is to be retrieved from the returned response headers.
     */
    protected boolean shouldCheckAccessToken() {
        return true;
    }
}
