package com.cysato.android.yovo.util2;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public final class ErrorUtils {

    public static final String TAG = ErrorUtils.class.getSimpleName();

    private ErrorUtils() {
    }

    /**
     * Logs "code: value" when error.networkResponse is set, otherwise error.toString().
     */
    public static void logError(VolleyError error) {
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            String errorHeader = response.headers.get("Error");
            int code = response.statusCode;
            Logger.debug(TAG, code + ": " + errorHeader);
        } else {
            Logger.debug(TAG, error.toString());
        }
    }

    /**
     * Parse the status code from a request error
     * @param error - the request error
     * @return the status code, or -1 if it cannot be read
     */
    public static int getErrorCode(VolleyError error) {
        int errorCode = -1;
        // A null anywhere on this chain gives -1; other exceptions propagate.
        try {
            errorCode = error.networkResponse.statusCode;
        } catch(NullPointerException e) {
            Logger.info(TAG, "Unable to parse error status code.");
        }
        return errorCode;
    }

}
