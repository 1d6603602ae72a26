/*
 * Reads and writes typed values in one private preference file. Each getter returns the default
 * when the key is missing; reading a key stored under another type throws ClassCastException. Each
 * setter opens its own editor for one key.
 */
package xtcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the preference file "settings" (the same file the course screens read
 * through PreferenceHelper, e.g. "wifi" and "show_quiz"). Each set is saved at once.
 */
public class PreferenceUtils {

    /**
     * Package-private, so other classes in this package can open the same file by name.
     */
    static final String PREF_NAME = "settings";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after the set already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getPrefFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}
