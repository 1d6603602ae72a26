package com.peldavan.net.interf;

import com.peldavan.net.callback.DownloadPermissionCallback;

import netutils.http.HttpHeader;

/**
 * Whether a course's videos may be downloaded.
 */
public interface DownloadPermissionApi {

    void checkDownloadPermission(HttpHeader header, String courseId, DownloadPermissionCallback listener);
}
