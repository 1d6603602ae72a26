/*
 * Toasts for the older screens: makeText builds one, showToast shows a short one at once.
 */
package com.peldavan.mobile.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return ToastHelper.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return ToastHelper.makeText(context, resId, duration);
    }

    public static void showToast(Context context, String text) {
        ToastHelper.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
