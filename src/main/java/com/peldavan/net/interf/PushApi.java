package com.peldavan.net.interf;

import com.peldavan.net.callback.PushChannelCallback;

import netutils.http.HttpHeader;

/**
 * The push channel of this device: unbinding it from the user when they log out.
 */
public interface PushApi {

    void unbindChannel(HttpHeader header, String channelId, PushChannelCallback listener);
}
