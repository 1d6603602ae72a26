package com.peldavan.mobile.share;

import android.util.Log;

/**
 * Sets the share SDK up when the application starts. The share SDK here is a stand-in with no
 * platform SDKs behind it, so there are no platform keys to register; init says so in the log.
 */
public class ShareInitializer {

    private static final String TAG = "ShareInitializer";

    public static void init() {
        Log.i(TAG, "share SDK: no platform keys registered (no platform SDK here)");
    }
}
