/*
 * Builds the app's toasts; callers show() them.
 */
package com.peldavan.mobile.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /**
     * Thin wrappers over Toast.makeText that only build the toast; the caller must call show().
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    /**
     * Same as the resource-id makeText, under another name.
     */
    public static Toast makeToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }
}
