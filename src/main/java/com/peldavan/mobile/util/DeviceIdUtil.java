package com.peldavan.mobile.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id (Android's ANDROID_ID) for services that tell devices apart; "" without a
 * context.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
