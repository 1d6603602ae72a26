package com.peldavan.net.interf;

import com.peldavan.net.callback.SpecializationCallback;

import netutils.http.HttpHeader;

/**
 * A specialization (a series of courses) with its courses: the hot one when no id is given (0).
 */
public interface SpecializationApi {

    void getSpecializationData(HttpHeader header, int id, LoadingDialogable loader, SpecializationCallback listener);
}
