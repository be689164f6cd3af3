/*
 * Volley error listener that logs every failure and, when it has a context, turns some status
 * codes into user feedback. Codes 500, 502, 503, 504 and 505, and -1, show the server-unreachable
 * alert. A 401 posts a SessionExpiredEvent to the bus. Each of these cases sets a flag that
 * subclasses read through isHandled.
 */
package com.cysato.android.yovo.util2;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.SessionExpiredEvent;

import java.net.HttpURLConnection;

public class ErrorHandler implements Response.ErrorListener {

    private Context context;
    private boolean handled;
    /**
     * The constructor sets this to true; when it is false, a 401 is neither posted nor marked
     * handled.
     */
    private boolean notifyOnExpiry;

    public ErrorHandler(Context context) {
        this.context = context;
        this.handled = false;
        this.notifyOnExpiry = true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorUtils.logError(error);

        if(context == null) {
            Logger.info(ErrorUtils.TAG, "Context is null - cannot gracefully handle generic error cases.");
        } else {
            // Codes not listed here, such as 404, show no alert and leave handled unchanged; once
            // handled is true, it stays true for this instance.
            switch (ErrorUtils.getErrorCode(error)) {
                case HttpURLConnection.HTTP_UNAVAILABLE:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                case HttpURLConnection.HTTP_VERSION:
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                    YovoHelper.getInstance().showAlert(context.getResources().getString(R.string.error_server_unreachable), context);
                    handled = true;
                    break;
                // ErrorUtils.getErrorCode returns -1 when the error has no network response to
                // read a status code from.
                case -1:
                    YovoHelper.getInstance().showAlert(context.getResources().getString(R.string.error_server_unreachable), context);
                    handled = true;
                    break;
                case 401:
                    if (this.notifyOnExpiry) {
                        Logger.debug(ErrorUtils.TAG, context.getString(R.string.error_session_expired));
                        handled = true;
                        BusProvider.post(new SessionExpiredEvent());
                    }
                    break;
            }
        }
    }

    protected boolean isHandled() {
        return handled;
    }
}
