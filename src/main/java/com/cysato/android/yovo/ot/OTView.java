package com.cysato.android.yovo.ot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.Logger;
import com.squareup.b.ai;
import com.squareup.b.ax;
import com.squareup.b.f;

/**
 * Receives load results through three ax methods: the two-argument a starts the blended rendering,
 * a(Drawable) reports failure, and b only logs.
 */
public class OTView extends GLSurfaceView implements ax {
    public static final String TAG = OTView.class.getSimpleName();

    private String cacheId = null;
    private f callback;


    private static com.a.a.a.c_2 diskCache;

    public OTView(Context context) {
        super(context);
    }

    public OTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters: processAndRender creates the processor state that setGLSurfaceView uses.
     * Callback must be set before any result arrives because it is called without a null check.
     */
    @Override
    public void a(Bitmap bitmap, ai loadedFrom) {
        Logger.wtf(TAG, "onBitmapLoaded: ");
        final BitmapProcessor processor = new BitmapProcessor();
        processor.processAndRender(bitmap, 1f, cacheId);
        processor.setGLSurfaceView(this);
        // Continuous mode keeps the surface redrawing without explicit requests.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        callback.a();
    }

    @Override
    public void a(Drawable drawable) {
        Logger.wtf(TAG, "onBitmapFailed: ");
        callback.b();
    }

    @Override
    public void b(Drawable drawable) {
        Logger.wtf(TAG, "onPrepairLoad: ");
    }

    /**
     * One cache per process, created lazily under the class lock on first call; 1024*1024*10 =
     * 10,485,760 bytes.
     */
    public static synchronized com.a.a.a.c_2 getDiskCache() {
        if (diskCache == null) {
            int DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
            diskCache = new com.a.a.a.c_2(YovoFileManager.getInstance().getDataDir(), DISK_CACHE_SIZE);
            diskCache.a();
        }
        return diskCache;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public f getCallback() {
        return callback;
    }

    public void setCallback(f callback) {
        this.callback = callback;
    }
}
