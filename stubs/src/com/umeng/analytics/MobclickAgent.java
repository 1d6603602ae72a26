/*
 * Stands in for Umeng analytics' MobclickAgent (com.umeng.analytics). The served 6.0.1 jar lacks
 * updateOnlineConfig, which the app calls, so this replaces it. No analytics service is reached:
 * page and event calls are only written to the log (when UMConfigure's logging is on).
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {

    public static void onResume(Context context) {
        UMConfigure.log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        UMConfigure.log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        UMConfigure.log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        UMConfigure.log("event " + eventId + " " + label);
    }

    /** Online parameters come from the analytics service, which is not here: nothing is fetched. */
    public static void updateOnlineConfig(Context context) {
        UMConfigure.log("online config: no analytics service here");
    }
}
