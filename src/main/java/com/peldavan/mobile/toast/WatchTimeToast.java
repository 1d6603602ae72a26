/*
 * The reward toast: how many minutes were watched and how many beans that earned (shown at the
 * top in landscape, in the middle in portrait), or the beans a share earned.
 */
package com.peldavan.mobile.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.peldavan.mobile.R;

public class WatchTimeToast {

    public static Toast makeLandscape(Context context, int minutes, int beans, int duration) {
        Toast toast = Toast.makeText(context, context.getString(R.string.watch_time_reward, minutes, beans), duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    public static Toast makePortrait(Context context, int minutes, int beans, int duration) {
        Toast toast = Toast.makeText(context, context.getString(R.string.watch_time_reward, minutes, beans), duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeText(Context context, int beans, int duration) {
        Toast toast = Toast.makeText(context, context.getString(R.string.share_reward, beans), duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
