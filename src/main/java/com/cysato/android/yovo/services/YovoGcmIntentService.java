/*
 * Handles GCM message intents by reading their message type and turning send errors, server-side
 * deletions and normal messages into a notification that shows the extras. For a normal message it
 * first blocks the worker thread through five 5-second sleeps, logging progress. It then releases
 * the wake lock through completeWakefulIntent.
 */
package com.cysato.android.yovo.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.YovoGcmBroadcastReceiver;
import com.cysato.android.yovo.util2.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} handles incoming GCM messages.
 */
public class YovoGcmIntentService extends IntentService {

    public YovoGcmIntentService() {
        // The name only labels the worker thread that IntentService creates for handling intents.
        super("YovoGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras posts no notification but still reaches completeWakefulIntent
        // below; message types other than the three matched are ignored the same way.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
            } else if ("gcm".equals(messageType)) {
                // Five passes of 5000 ms keep this worker busy for about 25 seconds, and
                // IntentService handles intents one at a time, so later messages wait behind this
                // one. An interrupt only ends the current sleep early; the loop keeps going.
                for (int i=0; i<5; i++) {
                    Logger.warning("GCM YOVO", "Working... " + (i+1) + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Logger.debug("GCM YOVO", "onHandleIntent - InterruptedException: "+ e.getMessage());
                    }
                }
                Logger.warning("GCM YOVO", "Completed work @ " + SystemClock.elapsedRealtime());
                sendNotification("Received: " + extras.toString());
                Logger.warning("GCM YOVO", "Received: " + extras.toString());
            }
        }
        // Releases the wake lock taken when the intent was started; it runs after all the work so
        // the device stays awake until the work is done.
        YovoGcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Id 2, so a message does not replace the upload notification (id 1).
    private void sendNotification(String messageString) {
        // Every call reuses the same id, so a newer message replaces the previous one instead of
        // stacking, and auto-cancel clears it when tapped.
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageString)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setSmallIcon(R.drawable.ic_notification)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, notification);
    }
}
