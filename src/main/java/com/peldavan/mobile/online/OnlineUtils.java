/*
 * Records Umeng analytics events. Despite the get prefix, every method just calls
 * MobclickAgent.onEvent with one of the key strings as the event id, reads nothing back and
 * returns nothing.
 */
package com.peldavan.mobile.online;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class OnlineUtils {

    /**
     * These are the event ids passed to MobclickAgent, and the string value is what gets recorded:
     * KEY_SHOW_EXIT_BUTTON sends allow_exit_button.
     */
    public static String KEY_SHOW_DIALOG = "show_dialog";
    public static String KEY_ALLOW_UNBIND_MOBILE = "allow_unbind_mobile";
    public static String KEY_ALLOW_UNBIND_EMAIL = "allow_unbind_email";
    public static String KEY_ALLOW_CHANGE_EMAIL = "allow_change_email";
    public static String KEY_SHOW_EXIT_BUTTON = "allow_exit_button";


    public static void getShowDialog(Context context) {
        getParams(context, KEY_SHOW_DIALOG);
    }

    public static void getUnbindMobile(Context context) {
        getParams(context, KEY_ALLOW_UNBIND_MOBILE);
    }

    public static void getUnbinidEmail(Context context) {
        getParams(context, KEY_ALLOW_UNBIND_EMAIL);
    }

    public static void getChangeEmail(Context context) {
        getParams(context, KEY_ALLOW_CHANGE_EMAIL);
    }

    public static void getExitButton(Context context) {
        getParams(context, KEY_SHOW_EXIT_BUTTON);
    }

    /**
     * All the wrappers go through this method, and any key string can be passed here to record a
     * custom event.
     */
    public static void getParams(Context context, String key) {
        MobclickAgent.onEvent(context,key);
    }

}
