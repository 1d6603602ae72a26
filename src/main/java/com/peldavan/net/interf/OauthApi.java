package com.peldavan.net.interf;

import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.callback.OauthCallback;

import netutils.http.HttpHeader;

/**
 * The user's access token: by account and password, or by a third-party platform's
 * authorisation.
 */
public interface OauthApi {

    void requestOauth(HttpHeader header, LoadingDialogable loader, RequestOauthBean bean, OauthCallback listener);

    void requestOtherOauth(HttpHeader header, LoadingDialogable loader, OtherOauthRequestBean bean,
                           OauthCallback listener);
}
