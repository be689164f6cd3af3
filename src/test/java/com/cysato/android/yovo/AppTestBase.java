package com.cysato.android.yovo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cysato.android.yovo.stubs.LocalServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the local server replacement (stubs/server) on the port the build gives
 * (yovo.test.port); every test starts from an empty server, a new device id and the app's
 * singletons cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalServer server;
    private static int deviceCount;

    @Before
    public void resetAppAndServer() throws Exception {
        if (server == null) {
            server = LocalServer.start(Integer.getInteger("yovo.test.port"));
        }
        server.reset();
        for (String field : new String[] {"singletons.YovoFileManager.instance", "singletons.BusProvider.bus",
                "network.client.YovoApiClient.instance", "singletons.ServerClock.instance",
                "images.ImageLoader.picasso", "images.ImageLoader.diskCache", "images.ImageLoader.imageCache"}) {
            int dot = field.lastIndexOf('.');
            Field f = Class.forName("com.cysato.android.yovo." + field.substring(0, dot)).getDeclaredField(field.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + (++deviceCount));
    }

    /** Runs the main looper (Volley, Picasso and the bus deliver there) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
