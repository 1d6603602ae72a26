package com.peldavan.net.interf;

import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OauthBindCallback;
import com.peldavan.net.callback.OauthUnbindCallback;

import netutils.http.HttpHeader;

/**
 * The user's third-party accounts (QQ, Weibo, WeChat, ...): which are bound, binding one the
 * platform authorised, unbinding one. The account screens name each call twice (request... and
 * request); both names do the same.
 */
public interface OauthAccountApi {

    void requestOauthStatus(HttpHeader header, LoadingDialogable loader, OauthAccountStatusCallback listener);

    void request(HttpHeader header, LoadingDialogable loader, OauthAccountStatusCallback listener);

    void requestBind(HttpHeader header, LoadingDialogable loader, String uid, String accessToken, String provider,
                     OauthBindCallback listener);

    void request(HttpHeader header, LoadingDialogable loader, String uid, String accessToken, String provider,
                 OauthBindCallback listener);

    void requestUnbind(HttpHeader header, LoadingDialogable loader, String provider, OauthUnbindCallback listener);

    void request(HttpHeader header, LoadingDialogable loader, String provider, OauthUnbindCallback listener);
}
