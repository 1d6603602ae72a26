package com.peldavan.net.interf;

import com.peldavan.net.callback.VideoLogCallback;

import netutils.http.HttpHeader;

/**
 * Sends the player's log records (playback errors) to the server.
 */
public interface VideoLogApi {

    void postVideoLog(HttpHeader header, String json, VideoLogCallback listener);
}
