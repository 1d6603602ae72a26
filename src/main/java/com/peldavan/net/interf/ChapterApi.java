package com.peldavan.net.interf;

import com.peldavan.net.callback.ChapterListCallback;

import netutils.http.HttpHeader;

/**
 * A course's chapters with their sequences (and the user's watched share of each).
 */
public interface ChapterApi {

    void getChapterList(HttpHeader header, String courseId, LoadingDialogable loader, ChapterListCallback listener);
}
