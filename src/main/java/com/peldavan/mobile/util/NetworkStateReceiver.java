package com.peldavan.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.peldavan.mobile.eventbus.NetworkStateEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts a NetworkStateEvent (Wi-Fi, mobile or none) on every connectivity change, for the course
 * and download screens. BaseApplication registers it at start-up.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @SuppressWarnings("deprecation")
    public static void register(Context context) {
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetUtils.getAPNType(context);
        EventBus.getDefault().post(new NetworkStateEvent(type == NetUtils.TYPE_WIFI, type == NetUtils.TYPE_MOBILE));
    }
}
