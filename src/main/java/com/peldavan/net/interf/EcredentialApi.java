package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.EcredentialCallback;

import netutils.http.HttpHeader;

/**
 * Applies for a course's electronic certificate under the names to print on it (Chinese and
 * English); the reply is the certificate as the honour list shows it.
 */
public interface EcredentialApi {

    void submitEcredential(HttpHeader header, Context context, boolean showLoading, String courseId, String chineseName,
                           String englishName, EcredentialCallback listener);
}
