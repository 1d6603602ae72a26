/*
 * Stands in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk), which the registry does
 * not serve. No analytics service is reached from here: init only keeps the app key and channel,
 * and setLogEnabled decides whether the Umeng stand-ins write what they were told to the log.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        log("init: app key " + appKey + ", channel " + channel + " (no analytics service here)");
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Writes message to the log when logging is on (used by the other Umeng stand-ins). */
    public static void log(String message) {
        if (logEnabled) {
            Log.d("Umeng", message);
        }
    }
}
