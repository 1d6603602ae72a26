package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.AifudaoServerCallback;

import netutils.http.HttpHeader;

/**
 * The tutoring servers a student's session with a teacher may use.
 */
public interface AifudaoServerApi {

    void getAifudaoServer(HttpHeader header, Context context, LoadingDialogable loader, String userId,
                          String teacherId, AifudaoServerCallback listener);
}
