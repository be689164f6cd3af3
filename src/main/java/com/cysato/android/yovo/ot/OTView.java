/*
 * GL surface view that receives Picasso load results and shows the blended rendering of the loaded
 * image. On success it creates a BitmapProcessor and passes it the cacheId so derived masks can be
 * reused. It then attaches itself as the output view and draws continuously. A static disk cache
 * is created lazily and shared by all instances.
 */
package com.cysato.android.yovo.ot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.android.volley.toolbox.DiskBasedCache;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Callback;

/**
 * Receives load results through three Target methods: onBitmapLoaded starts the blended rendering,
 * onBitmapFailed reports failure, and onPrepareLoad only logs.
 */
public class OTView extends GLSurfaceView implements Target {
    public static final String TAG = OTView.class.getSimpleName();

    private String cacheId = null;
    private Callback callback;


    private static DiskBasedCache diskCache;

    public OTView(Context context) {
        super(context);
    }

    public OTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        Logger.wtf(TAG, "onBitmapLoaded: ");
        final BitmapProcessor processor = new BitmapProcessor();
        // processAndRender() must precede setGLSurfaceView(), since the processor's GPUImage is
        // created inside process().
        processor.processAndRender(bitmap, 1f, cacheId);
        processor.setGLSurfaceView(this);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // callback is used without a null check, so setCallback() must be called before a load
        // completes.
        callback.onSuccess();
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        Logger.wtf(TAG, "onBitmapFailed: ");
        callback.onError();
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        Logger.wtf(TAG, "onPrepairLoad: ");
    }

    public static synchronized DiskBasedCache getDiskCache() {
        // Synchronized, so concurrent first calls create and initialize only one cache.
        if (diskCache == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
            diskCache = new DiskBasedCache(YovoFileManager.getInstance().getDataDir(), DISK_CACHE_SIZE);
            diskCache.initialize();
        }
        return diskCache;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
