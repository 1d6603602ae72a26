package com.peldavan.net.interf;

import com.peldavan.net.callback.CollectCallback;

import netutils.http.HttpHeader;

/**
 * Collecting (following) a course: adding, cancelling and asking whether the user has collected it.
 */
public interface CollectApi {

    void addCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener);

    void cancelCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener);

    void queryCollect(HttpHeader header, String courseId, CollectCallback listener);
}
