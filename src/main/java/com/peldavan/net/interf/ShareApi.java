package com.peldavan.net.interf;

import com.peldavan.net.callback.ShareXtDouCallback;

import netutils.http.HttpHeader;

/**
 * Reports a share the user made (what kind of page, on which platform) and hears the points it
 * earned.
 */
public interface ShareApi {

    void uploadShare(HttpHeader header, String shareType, String channel, ShareXtDouCallback listener);
}
