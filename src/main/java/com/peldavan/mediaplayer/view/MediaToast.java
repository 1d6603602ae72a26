/*
 * Builds a platform Toast from a string resource and a duration, and returns it unshown, so
 * callers must call show().
 */
package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The player's short messages.
 */
public class MediaToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
