package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.EcredentialCallback;
import com.peldavan.net.callback.HonorListCallback;

import netutils.http.HttpHeader;

/**
 * The user's certificates (honors), and applying for a course's electronic certificate under a
 * Chinese and an English name.
 */
public interface HonorApi {

    void requestHonorList(HttpHeader header, Context context, boolean showLoading, int offset, int limit,
                          HonorListCallback listener);

    void submitEcredential(HttpHeader header, Context context, boolean showLoading, String courseId,
                           String chineseName, String englishName, EcredentialCallback listener);
}
