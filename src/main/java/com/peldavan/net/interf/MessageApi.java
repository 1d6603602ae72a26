package com.peldavan.net.interf;

import com.peldavan.net.callback.MessageListCallback;
import com.peldavan.net.callback.MessageStatusCallback;

import netutils.http.HttpHeader;

/**
 * The user's system messages: those changed since a time, and marking a list of them read or
 * deleted.
 */
public interface MessageApi {

    /** Up to limit messages from offset, changed after lastModifyTime (milliseconds; 0 for all). */
    void getMessages(HttpHeader header, int limit, int offset, long lastModifyTime, MessageListCallback listener);

    /** ids is a comma-separated id list; method is "read" or "delete". */
    void updateStatus(HttpHeader header, LoadingDialogable loader, String ids, String method, MessageStatusCallback listener);
}
