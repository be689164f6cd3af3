package com.cysato.android.yovo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cysato.android.yovo.stubs.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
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

    protected static LocalServer server;
    private static int deviceCount;

    @Before
    public void resetAppAndServer() throws Exception {
        server = AppTestRunner.server();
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

    /**
     * Makes a story of another device on the server, with photos whose images are in its S3;
     * returns the story as the server gives it.
     */
    protected static JSONObject seedStory(String device, String hashtag, int photoCount) throws Exception {
        String token = request("GET", "user/register/?uuid=" + device, null, null).getHeaderField("Accesstoken");
        JSONArray body = new JSONArray().put(new JSONObject().put("channelIdentifier", "TOPIC_" + hashtag).put("topicHashtag", hashtag));
        for (int i = 0; i < photoCount; i++) {
            BufferedImage image = new BufferedImage(45, 80, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, 0xFF0000);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            server.putObject("yovopublic", hashtag + i + ".png", png.toByteArray(), "image/png");
            body.put(new JSONObject().put("contentType", "1").put("contentFence", "0").put("contentLocationFG",
                    new JSONObject().put("S3MediaBucket", "yovopublic").put("S3MediaFile", hashtag + i + ".png")));
        }
        HttpURLConnection put = request("PUT", "topic", token, body.toString());
        return new JSONArray(new String(readAll(put.getInputStream()), "UTF-8")).getJSONObject(0).getJSONArray("YOVOTopic").getJSONObject(0);
    }

    private static HttpURLConnection request(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Accesstoken", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        c.getResponseCode();
        return c;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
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
