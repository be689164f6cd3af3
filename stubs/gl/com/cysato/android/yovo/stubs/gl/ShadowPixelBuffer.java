package com.cysato.android.yovo.stubs.gl;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * GL stand-in for the JVM tests (register with @Config(shadows = ...)); it renders nothing.
 * GPUImage draws off screen into a PixelBuffer, which sets up an EGL pbuffer through
 * EGLContext.getEGL(). Robolectric leaves javax.* to the JVM's class loader, so that EGL
 * (com.google.android.gles_jni.EGLImpl, all native) can be neither loaded nor shadowed. Only the
 * EGL parts are replaced here: no display, context or surface is made, and the pixels read back
 * are blank (all zero). setRenderer and getBitmap run as written, so GPUImage's renderer and
 * filters make their GLES20 calls, which Robolectric's ShadowGLES20 and no-op natives answer
 * (shader, program, texture and framebuffer ids; compile and link status OK).
 */
@Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
public class ShadowPixelBuffer {

    @RealObject
    private Object realBuffer;

    /**
     * Replaces GPUImage's constructor whole, so its EGL and GL fields stay null; only the size and
     * the constructing thread's name are stored.
     */
    @Implementation
    protected void __constructor__(int width, int height) {
        ReflectionHelpers.setField(realBuffer, "mWidth", width);
        ReflectionHelpers.setField(realBuffer, "mHeight", height);
        ReflectionHelpers.setField(realBuffer, "mThreadOwner", Thread.currentThread().getName());
    }

    @Implementation
    protected void convertToBitmap() {
        int width = ReflectionHelpers.getField(realBuffer, "mWidth");
        int height = ReflectionHelpers.getField(realBuffer, "mHeight");
        ReflectionHelpers.setField(realBuffer, "mBitmap", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Implementation
    protected void destroy() {
    }
}
