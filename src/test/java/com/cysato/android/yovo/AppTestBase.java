/*
 * Base class for the app tests. Before each test it takes the runner's shared LocalServer and
 * empties it, nulls the app's static singletons through reflection, and sets a new ANDROID_ID, so
 * no test sees another test's state. Subclasses use seedStory to put another device's story on the
 * server through the REST helper call, and waitUntil to drive the main looper until asynchronous
 * work shows up.
 */
package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cysato.android.yovo.stubs.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the local server replacement (stubs/server) on the port the build gives
 * (yovo.test.port); every test starts from an empty server, a new device id and the app's
 * singletons cleared.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so the static helpers can reach it; it is set again before each test from the
     * runner's single instance.
     */
    protected static LocalServer server;
    /**
     * Counts tests in this JVM so each gets a distinct ANDROID_ID, e.g. device-1 then device-2; it
     * is never reset.
     */
    private static int deviceCount;

    @Before
    public void resetAppAndServer() throws Exception {
        server = AppTestRunner.server();
        // Clears whatever earlier tests stored, so seeded stories and uploads do not carry over.
        server.reset();
        // Each entry is a class path under the app package plus a static field name; nulling the
        // field drops the previous test's instance.
        for (String field : new String[] {"singletons.YovoFileManager.instance", "singletons.BusProvider.bus",
                "network.client.YovoApiClient.instance", "singletons.ServerClock.instance",
                "images.ImageLoader.picasso", "images.ImageLoader.diskCache", "images.ImageLoader.imageCache"}) {
            // Splits at the last dot, e.g. singletons.BusProvider.bus gives the class
            // com.cysato.android.yovo.singletons.BusProvider and the field bus.
            int dot = field.lastIndexOf('.');
            // A renamed field makes getDeclaredField throw NoSuchFieldException, failing every
            // test here.
            Field f = Class.forName("com.cysato.android.yovo." + field.substring(0, dot)).getDeclaredField(field.substring(dot + 1));
            // The fields are not public, so access must be forced before set.
            f.setAccessible(true);
            // The target is null because the fields are static.
            f.set(null, null);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + (++deviceCount));
    }

    /**
     * Makes a story of another device on the server, with photos whose images are in its S3;
     * returns the story as the server gives it.
     */
    protected static JSONObject seedStory(String device, String hashtag, int photoCount) throws Exception {
        // The first element names the topic; the photo elements follow it in the same array.
        JSONArray body = new JSONArray().put(new JSONObject().put("channelIdentifier", "TOPIC_" + hashtag).put("topicHashtag", hashtag));
        for (int i = 0; i < photoCount; i++) {
            // Photo i gets one red pixel at (i, i), so a story's images differ; i must stay below
            // 45 to fit the 45 x 80 image.
            BufferedImage image = new BufferedImage(45, 80, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xFF0000);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // The key, e.g. beach0.png, is the same S3MediaFile the photo element names below.
            server.putObject("yovopublic", hashtag + i + ".png", png.toByteArray(), "image/png");
            body.put(new JSONObject().put("contentType", "1").put("contentFence", "0").put("contentLocationFG",
                    new JSONObject().put("S3MediaBucket", "yovopublic").put("S3MediaFile", hashtag + i + ".png")));
        }
        // The story is the first entry of YOVOTopic in the first element of the response array.
        return new JSONArray(call("PUT", "topic", device, body)).getJSONObject(0).getJSONArray("YOVOTopic").getJSONObject(0);
    }

    /** Sends a REST request to the server as the device (registered first); returns the body. */
    protected static String call(String method, String path, String device, Object body) throws Exception {
        // Every call registers the device again and takes the Accesstoken header of that response
        // to authorize the real request.
        String token = new URL(server.apiBaseUrl() + "user/register/?uuid=" + device).openConnection().getHeaderField("Accesstoken");
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accesstoken", token);
        // Only a non-null body is sent; its toString supplies the JSON text.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        // The \A delimiter makes next() return the whole stream as one token; an empty body throws
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Runs the main looper (Volley, Picasso and the bus deliver there) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 15-second limit is measured on the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Moves the main looper's clock on by 50 ms so posted and delayed tasks run; the sleep
            // then gives background threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
