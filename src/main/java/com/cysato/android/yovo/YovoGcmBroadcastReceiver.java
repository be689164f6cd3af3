package com.cysato.android.yovo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cysato.android.yovo.services.YovoGcmIntentService;

/**
 * BroadcastReceiver for handling Google Cloud Messaging
 */
public class YovoGcmBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Every received message goes to YovoGcmIntentService in this app's own package, because the
     * component is set explicitly. The broadcast is then answered with RESULT_OK.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Explicitly specify that YovoGcmIntentService will handle the intent
        ComponentName comp = new ComponentName(context.getPackageName(), YovoGcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
