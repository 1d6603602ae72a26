package xtcore.utils;

import android.util.Log;

/**
 * Debug logging of the app's libraries: d/d2 for the app, nd for the network and player, e for
 * errors. A null message is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "xtcore";
    private static final String TAG_NET = "xtcore-net";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d2(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void nd(String msg) {
        Log.d(TAG_NET, String.valueOf(msg));
    }

    public static void nd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
