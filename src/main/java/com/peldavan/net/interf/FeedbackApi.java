/*
 * One call sends feedback content and a contact to the server, answering through FeedbackCallback.
 */
package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.FeedbackCallback;

import netutils.http.HttpHeader;

/**
 * The user's feedback on the app.
 */
public interface FeedbackApi {

    /**
     * Takes a context and a showLoading flag where other calls take a LoadingDialogable.
     */
    void submitFeedback(HttpHeader header, Context context, boolean showLoading, String content, String contact,
                        FeedbackCallback listener);
}
