package com.peldavan.net.interf;

import com.peldavan.net.callback.ProblemStateCallback;

import netutils.http.HttpHeader;

/**
 * Whether the exercises of a sequence ask for the user's photo before they open.
 */
public interface ProblemStateApi {

    void getProblemState(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                         String sequenceId, ProblemStateCallback listener);
}
