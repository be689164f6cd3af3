/*
 * Application subclass that exposes itself through a static instance set in its constructor. On
 * startup it starts crash reporting, asks the file manager for a doc id, and begins an
 * asynchronous server clock sync. It lazily builds one shared Volley queue whose requests get a
 * 30-second timeout. It also derives display sizes capped at 450 px wide and keeps an in-memory
 * topic list.
 */
package com.cysato.android.yovo.singletons;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;


public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private RequestQueue requestQueue;
    private static AppController instance;
    private List<String> tags = new ArrayList<>();
    private List<YovoTopicWithPhotos> topics;


    /**
     * Setting the instance in the constructor makes getInstance non-null before onCreate runs.
     */
    public AppController() {
        setInstance(this);
    }

    public static synchronized void setInstance(AppController appController) {
        instance = appController;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // The returned value is not used here.
        YovoFileManager.getInstance().getDocIdOrDefault(false);

        //sync the clock
        ServerClock.getInstance().syncClock();
    }

    /**
     * Width is clamped to at most 450: 1080 gives 450 and 400 stays 400.
     */
    public int getCappedWidth() {
        int screenWidth = getScreenWidth();
        return screenWidth <= 450 ? screenWidth : 450;
    }

    /**
     * Keeps the screen's aspect ratio at the capped width. A 1080x1920 screen gives 450*1920/1080
     * = 800, and integer division truncates any remainder.
     */
    public int getScaledHeight() {
        return (getCappedWidth() * getScreenHeight()) / getScreenWidth();
    }

    public int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Requires the instance to have been set by the constructor; otherwise this dereferences null.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Created on the first call and reused afterwards, so all requests share one queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * A null or empty tag falls back to TAG, so every queued request carries a tag that can be
     * cancelled as a group. The 30000 ms initial timeout replaces Volley's default while keeping
     * its default retry count and backoff multiplier.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        req.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(req);
    }

    /**
     * Created empty on first use; callers receive and modify this same list directly.
     */
    public List<YovoTopicWithPhotos> getTopics() {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        return topics;
    }
}
