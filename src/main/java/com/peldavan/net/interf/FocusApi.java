package com.peldavan.net.interf;

import com.peldavan.net.callback.FocusListCallback;

import netutils.http.HttpHeader;

/**
 * The organisations and the teachers the user follows.
 */
public interface FocusApi {

    void getFocusOrgs(HttpHeader header, LoadingDialogable loader, FocusListCallback listener);

    void getFocusStaffs(HttpHeader header, LoadingDialogable loader, FocusListCallback listener);
}
