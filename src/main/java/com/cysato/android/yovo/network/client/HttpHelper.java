/*
 * Builds the signed headers, verb names and request logging that the Volley request classes share,
 * and keeps the stored access token in step with the server. buildHeaders signs the URL without
 * its query, using the current server timestamp, and adds any stored Accesstoken. checkAccessToken
 * saves a new token that a response returns, so the next buildHeaders call sends it.
 */
package com.cysato.android.yovo.network.client;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.cysato.android.yovo.crypto.HmacSigner;
import com.cysato.android.yovo.singletons.ServerClock;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.util2.Logger;

import java.util.HashMap;

public final class HttpHelper {

    /**
     * @see com.cysato.android.yovo.network.requests.ObjectRequest#getHeaders()
     * @see com.cysato.android.yovo.network.requests.ArrayRequest#getHeaders()
     */
    public static HashMap<String, String> buildHeaders(String url, String method) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", buildSignature(method, stripQuery(url)));

        String accessToken = YovoFileManager.getInstance().getAuthToken();
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Accesstoken", accessToken);
        }
        // header values carry credentials, so only the header names are logged
        Logger.wtf("YovoHttpClient", headers.keySet().toString());
        return headers;
    }

    private static String buildSignature(String method, String url) {
        // One timestamp feeds both the credential scope and the signed payload, so the two always
        // agree. The HMAC input joins scope, URL, timestamp and verb with semicolons, in the same
        // hostURL;date;httpVerb order that SignedHeaders names.
        String dateKeyAndSign = ServerClock.getUtcTimestamp();
        String stringToSign = "YOVO4-HMAC-SHA256";
        String credentials = "Credential=ABCDEF123456";
        String dateSign = dateKeyAndSign;

        stringToSign += " " + credentials + "/" + dateSign;
        final String secretKey = "ABCDEF123456";
        String signature = HmacSigner.sign(stringToSign + ";" + url + ";" + dateSign + ";" + method, secretKey);
        return stringToSign + ",SignedHeaders=hostURL;date;httpVerb" + ",Signature=" + signature;
    }

    private static String stripQuery(String url) {
        if (url.indexOf('?') != -1) {
            return url.substring(0, url.indexOf('?'));
        }
        return url;
    }

    public static String methodName(int method) {
        String methodName;
        switch (method) {
            case Request.Method.POST:
                methodName = "POST";
                break;
            case Request.Method.PUT:
                methodName = "PUT";
                break;
            case Request.Method.DELETE:
                methodName = "DELETE";
                break;
            // Any other Volley method constant, such as HEAD or PATCH, is signed and logged as
            // "GET".
            default:
                methodName = "GET";
                break;
        }
        return methodName;
    }

    public static void logRequest(int method, String url, Object jsonRequest) {
        Logger.error("YovoHttpClient", methodName(method) + " ---> " + url);

        if (jsonRequest != null) {
            Logger.wtf("YovoHttpClient", "json body: " + jsonRequest.toString());
        }
    }

    /**
     * @param response data returned from server
     */
    public static void checkAccessToken(NetworkResponse response) {
        String returnedToken = response.headers.get("Accesstoken");

        String currentToken = YovoHelper.getInstance().getAuthToken(true);

        // The token is saved only when it is non-empty and differs from the current one, so a
        // missing header or a repeated token leaves storage untouched.
        if (!TextUtils.isEmpty(returnedToken)
                && !returnedToken.equals(currentToken)) {
            YovoFileManager.getInstance().setAuthToken(returnedToken);
        }
    }

}
