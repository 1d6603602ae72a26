package com.peldavan.net.interf;

import com.peldavan.net.callback.ShareXtDouCallback;

import netutils.http.HttpHeader;

/**
 * Reports a share (its type and channel); the server answers with the points it earned.
 */
public interface ShareApi {

    void uploadShare(HttpHeader header, String shareType, String channel, ShareXtDouCallback listener);
}
