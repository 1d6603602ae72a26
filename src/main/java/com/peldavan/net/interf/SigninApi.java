package com.peldavan.net.interf;

import com.peldavan.net.callback.BaseSigninCallback;
import com.peldavan.net.callback.SigninCallback;

import netutils.http.HttpHeader;

/**
 * The daily sign-in: asking for the user's sign-in state, or signing in for today (which answers
 * with the new state, the points it earned among it).
 */
public interface SigninApi {

    /** The sign-in state, without signing in. */
    void requestSignin(HttpHeader header, SigninCallback listener);

    /** Signs in for today; loader (may be null) shows while it runs. The listener is a SigninCallback. */
    void requestSignin(HttpHeader header, LoadingDialogable loader, boolean showLoading, BaseSigninCallback listener);
}
