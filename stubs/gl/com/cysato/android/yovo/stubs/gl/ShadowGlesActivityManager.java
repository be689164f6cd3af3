package com.cysato.android.yovo.stubs.gl;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * GL stand-in (tests only): the device reports OpenGL ES 2.0, which GPUImage asks for before it
 * renders; everything else is Robolectric's ActivityManager.
 */
@Implements(ActivityManager.class)
public class ShadowGlesActivityManager extends ShadowActivityManager {

    /**
     * A fixed answer, unlike Android, which reports the device's real configuration.
     */
    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        return info;
    }
}
