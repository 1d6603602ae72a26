package com.peldavan.net.interf;

import com.peldavan.net.callback.RegisterCallback;
import com.peldavan.net.callback.SimpleCallback;

import netutils.http.HttpHeader;

/**
 * The user's account: registering by phone or email, the password (set, changed, reset) and the
 * bound email.
 */
public interface UserApi {

    void register(HttpHeader header, LoadingDialogable loader, String phone, String password, String identify,
                  String username, RegisterCallback listener);

    void registerByEmail(HttpHeader header, LoadingDialogable loader, String email, String password, String username,
                         RegisterCallback listener);

    void bindEmail(HttpHeader header, LoadingDialogable loader, String email, SimpleCallback listener);

    /** Binds an email and sets the password of an account that has none. */
    void bindEmail(HttpHeader header, LoadingDialogable loader, String email, String password,
                   SimpleCallback listener);

    /** Binds a phone (with the code sent to it) and sets the password of an account that has none. */
    void bindPhone(HttpHeader header, LoadingDialogable loader, String phone, String identify, String password,
                   SimpleCallback listener);

    void updatePassword(HttpHeader header, LoadingDialogable loader, String oldPassword, String password,
                        SimpleCallback listener);

    /** Sends a code to the account's email for a new password. */
    void sendResetCode(HttpHeader header, LoadingDialogable loader, String email, SimpleCallback listener);

    /** A new password for the account of a phone or an email, given the code sent to it. */
    void resetPassword(HttpHeader header, LoadingDialogable loader, String account, String identify, String password,
                       SimpleCallback listener);
}
