package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.BindPhoneCallback;
import com.peldavan.net.callback.GetIdentifyCallback;
import com.peldavan.net.callback.SendIdentifyCallback;
import com.peldavan.net.callback.VerifyIdentifyCallback;

import netutils.http.HttpHeader;

/**
 * The phone's verification code: sent by SMS (type 1 to register, 2 to reset a password, 3 to
 * bind a phone), confirmed, and binding the phone to the user.
 */
public interface IdentifyApi {

    void getIdentify(HttpHeader header, LoadingDialogable loader, String phone, String sign, int type,
                     GetIdentifyCallback listener);

    void sendIdentify(HttpHeader header, Context context, boolean showLoading, String phone, String sign, int type,
                      SendIdentifyCallback listener);

    void verifyIdentify(HttpHeader header, LoadingDialogable loader, String phone, String identify,
                        VerifyIdentifyCallback listener);

    void bindPhone(HttpHeader header, LoadingDialogable loader, String phone, String identify,
                   BindPhoneCallback listener);
}
