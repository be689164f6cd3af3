/*
 * Covers push handling and the home-screen widget. push() sends the RECEIVE broadcast with the
 * app's package as its category, checks that the receiver started YovoGcmIntentService, and runs
 * that service's work synchronously; lastNotificationText() then reads what it posted. The widget
 * test installs ShadowWidgetUpdates so the RemoteViews sent by the provider are kept. It then
 * starts HomeActivity so the topics load, and inflates the kept views to check the count and the
 * click target.
 */
package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.services.YovoGcmIntentService;
import com.cysato.android.yovo.singletons.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class PushAndWidgetTest extends AppTestBase {

    /** Sends the GCM broadcast as the system would and runs the service the receiver starts. */
    private static void push(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtras(extras));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedService takes the start request off the queue, so each push() sees only
        // the service its own broadcast started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(YovoGcmIntentService.class.getName(), started.getComponent().getClassName());
        // Runs the service's intent handling directly on the test thread instead of through a
        // worker, so the notification exists as soon as push() returns.
        Robolectric.buildIntentService(YovoGcmIntentService.class, started).create().handleIntent();
    }

    private static String lastNotificationText() {
        NotificationManager manager = (NotificationManager) AppController.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every handled push type is read from the notification under id 2; each new post replaces
        // the earlier one, and null means nothing was posted under that id.
        Notification n = shadowOf(manager).getNotification(2);
        // String.valueOf turns a missing text into the string null instead of throwing.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachHandledPushTypePostsANotificationWithItsText() {
        Bundle error = new Bundle();
        error.putString("message_type", "send_error");
        push(error);
        // The text itself is the failure message, so a wrong prefix shows what was actually
        // posted.
        assertTrue(lastNotificationText(), lastNotificationText().startsWith("Send error: "));

        Bundle deleted = new Bundle();
        deleted.putString("message_type", "deleted_messages");
        push(deleted);
        assertTrue(lastNotificationText().startsWith("Deleted messages on server: "));

        Bundle message = new Bundle();
        message.putString("message", "A new clip in #beach");
        // A bundle with a message and no message_type counts as a regular message, and its text
        // must appear in the notification.
        push(message);
        assertTrue(lastNotificationText().contains("A new clip in #beach"));
    }

    @Test
    public void aPushOfAnotherTypePostsNoNotification() {
        Bundle other = new Bundle();
        other.putString("message_type", "unknown");
        push(other);
        // An unknown type must leave the slot empty.
        assertEquals(null, lastNotificationText());
    }

    /** Keeps what the provider hands AppWidgetManager for all its widgets, which Robolectric drops. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetUpdates {
        /**
         * Holds only the latest views handed over; each update overwrites it.
         */
        static RemoteViews views;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            ShadowWidgetUpdates.views = views;
        }
    }

    @Test
    @Config(shadows = ShadowWidgetUpdates.class)
    public void theWidgetCountsTheStoriesAndOpensTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        seedStory("other", "beach", 1);
        seedStory("other", "party", 1);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> AppController.getInstance().getTopics().size() == 2);
        // Idling runs the widget update that follows the topic load before the kept views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // apply inflates the kept RemoteViews into a real view with no parent; the text must show
        // the story count, 2.
        View widget = ShadowWidgetUpdates.views.apply(app, null);
        assertEquals("2", ((TextView) widget.findViewById(R.id.widget_text)).getText().toString());
        // Clicking the background fires its pending intent, which must start HomeActivity.
        widget.findViewById(R.id.background).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
