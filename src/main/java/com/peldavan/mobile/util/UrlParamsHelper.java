package com.peldavan.mobile.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.peldavan.mobile.base.BaseApplication;

import config.bean.AppInitializer;
import config.bean.ConfigBean;

/**
 * The query parameters a web page of the app needs to know the user and the app: the user's
 * token and ids, the session, the channel and the app's version.
 */
public class UrlParamsHelper {

    private static final String[] KEYS = {"access_token", "uid", "uuid", "sid", "spam", "platform", "version"};

    private static UrlParamsHelper instance;

    public static synchronized UrlParamsHelper getInstance() {
        if (instance == null) {
            instance = new UrlParamsHelper();
        }
        return instance;
    }

    /**
     * The parameters as a query string without "?", e.g. "access_token=...&uid=...".
     */
    public String buildParams(Context context) {
        String token = BaseApplication.accessToken == null ? "" : BaseApplication.accessToken;
        String uid = BaseApplication.getUid() == null ? "" : BaseApplication.getUid();
        String[] values = {token, uid, ConfigBean.getInstance().getStrUUID(), ConfigBean.getInstance().getStrSession(),
                AppInitializer.getSpam(), "android", String.valueOf(Utils.getAppVersionCode(context))};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(KEYS[i]).append('=').append(Uri.encode(values[i] == null ? "" : values[i]));
        }
        return sb.toString();
    }

    /**
     * Whether the url already carries the current parameters.
     */
    public boolean isUrlValid(Context context, String url) {
        return url != null && url.contains(buildParams(context));
    }

    /**
     * The url with the parameters added to its query.
     */
    public String appendParams(Context context, String url) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? "&" : "?") + buildParams(context) + fragment;
    }

    /**
     * The url with its old parameters (from before a login, say) replaced by the current ones.
     */
    public String buildUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return appendParams(context, removeParams(url));
    }

    private String removeParams(String url) {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            String key = pair.indexOf('=') < 0 ? pair : pair.substring(0, pair.indexOf('='));
            boolean ours = false;
            for (String k : KEYS) {
                if (k.equals(key)) {
                    ours = true;
                    break;
                }
            }
            if (!ours) {
                kept.append(kept.length() == 0 ? "" : "&").append(pair);
            }
        }
        return url.substring(0, q) + (kept.length() == 0 ? "" : "?" + kept) + fragment;
    }
}
