package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.RemindCallback;

import netutils.http.HttpHeader;

/**
 * Course reminders: the type (GetRemindImpl's TYPE_ constants) picks the switch, the list, or
 * turning all or one course's reminders on or off.
 */
public interface RemindApi {

    void getRemind(HttpHeader header, Context context, LoadingDialogable loader, int type, RemindCallback listener);

    void getRemind(HttpHeader header, Context context, LoadingDialogable loader, int type, String courseid,
                   RemindCallback listener);
}
