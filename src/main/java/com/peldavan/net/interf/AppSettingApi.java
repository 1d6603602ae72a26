package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.AppSettingCallback;

import netutils.http.HttpHeader;

/**
 * Reads and writes one of the user's app settings on the server by its key.
 */
public interface AppSettingApi {

    void getAppSetting(HttpHeader header, Context context, LoadingDialogable loader, String key,
                       AppSettingCallback listener);

    void postAppSetting(HttpHeader header, Context context, LoadingDialogable loader, String key, String values,
                        AppSettingCallback listener);
}
