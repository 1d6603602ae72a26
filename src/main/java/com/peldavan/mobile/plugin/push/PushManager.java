package com.peldavan.mobile.plugin.push;

import android.content.Context;
import android.util.Log;

/**
 * Registers the device for push messages at start-up. This build has no push service, so it
 * registers nothing and says so in the log.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    public static void init(Context context) {
        Log.i(TAG, "no push service in this build: nothing registered");
    }
}
