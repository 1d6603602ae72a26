package com.peldavan.mobile.plugin.push;

import android.app.Activity;
import android.util.Log;

/**
 * Hooks the main screen to the push service. This build has no push service, so it registers
 * nothing and says so in the log.
 */
public class PushHelper {

    private static final String TAG = "PushHelper";

    public static void init(Activity activity) {
        Log.i(TAG, "no push service in this build: nothing registered");
    }
}
