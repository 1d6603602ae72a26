package com.peldavan.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.peldavan.mediaplayer.utils.PlayerCheckCallback;
import com.peldavan.mediaplayer.view.MediaToast;

import config.bean.AppInitializer;
import config.bean.ConfigBean;

import netutils.http.HttpHeader;

import xtcore.utils.SystemUtils;

/**
 * Small helpers of the player: sizes, URLs, headers and the network check before a request.
 */
public class PlayerUtils {

    public static int dip2px(Context context, float dpValue) {
        return VideoUtils.dip2px(context, dpValue);
    }

    /** The host that serves the playing video, "" when nothing plays yet. */
    public static String getCDNServer(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The player's request header: who asks (uid, uuid) and the app's spam token. */
    public static HttpHeader getDefaultHttpHeader(Context context) {
        HttpHeader header = new HttpHeader();
        header.addHeader("uid", ConfigBean.getInstance().getStrUID());
        header.addHeader("uuid", ConfigBean.getInstance().getStrUUID());
        header.addHeader("spam", AppInitializer.getSpam());
        return header;
    }

    /** The hint for a playback error: the network's absence when that is the cause. */
    public static String getErrorToast(Context context, String hint) {
        if (!SystemUtils.isNetworkAvailable(context)) {
            return context.getString(R.string.net_error);
        }
        return hint;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Runs the callback when the network is up; otherwise tells the user. */
    public static void isNetForRunning(Context context, PlayerCheckCallback callback) {
        if (SystemUtils.isNetworkAvailable(context)) {
            callback.onChecked();
        } else {
            MediaToast.makeText(context, R.string.net_error, 0).show();
        }
    }
}
