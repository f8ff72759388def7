package com.selrinor.gameutil;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the cloning platform's background service (closed), which takes the actions
 * com.excelliance.kxqp.action.upload / smtsrv / init. It logs the action and extras and stops.
 */
public class BackgroundService extends Service {
    private static final String TAG = "BackgroundService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Log.d(TAG, "action " + intent.getAction() + " extras " + (extras == null ? "{}" : extras.keySet()
                    + (extras.containsKey("guide_page") ? " guide_page=" + extras.getBoolean("guide_page") : "")));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
