package com.peldavan.net.interf;

import com.peldavan.net.callback.VideoUrlCallback;
import com.peldavan.net.callback.VrVideoUrlCallback;

import netutils.http.HttpHeader;

/**
 * Turns a video's CC id into the URLs that play it.
 */
public interface VideoApi {

    void requestUrl(HttpHeader header, String ccid, int bitrate, VideoUrlCallback listener);

    /** The URLs of a VR video (XTVrVideoActivity), from the same service. */
    void getVrVideoUrls(HttpHeader header, String ccid, int bitrate, VrVideoUrlCallback listener);
}
