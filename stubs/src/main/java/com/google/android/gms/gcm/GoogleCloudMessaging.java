/*
 * Stand-in for Google Play Services' GoogleCloudMessaging, which no package registry serves.
 * Only the members the app calls: getInstance and getMessageType, read from the received intent
 * the way GCM delivers it (extra "message_type", absent for an ordinary message).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    /**
     * The context argument is ignored, unlike the real class, which keeps it for registering and
     * sending.
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String getMessageType(Intent intent) {
        if (intent == null || !"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
