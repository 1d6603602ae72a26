/*
 * Reads, binds and unbinds the user's OAuth accounts. Each call builds one OauthAccountRequest
 * with a type, which selects the RequestEngine call and what happens on success. Each of the three
 * overloaded request methods forwards to the named method with the same arguments. Java picks
 * among those overloads by argument count and by the listener's declared type. Failures of every
 * type share one error path through ParserEngine.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.OauthAccountStatusCallback;
import com.peldavan.net.callback.OauthBindCallback;
import com.peldavan.net.callback.OauthUnbindCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.OauthAccountApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: OauthAccountImpl
 */
public class OauthAccountImpl implements OauthAccountApi {
    public static final int TYPE_STATUS = 1001;
    public static final int TYPE_BIND = 1002;
    public static final int TYPE_UNBIND = 1003;

    /** {@inheritDoc} */
    @Override
    public void requestOauthStatus(HttpHeader header, LoadingDialogable loader, OauthAccountStatusCallback listener) {
        // uid, accessToken and provider are null because the status endpoint takes only the
        // header.
        new OauthAccountRequest(header, loader, TYPE_STATUS, null, null, null, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void request(HttpHeader header, LoadingDialogable loader, OauthAccountStatusCallback listener) {
        // Overload for a status callback; it adds nothing beyond requestOauthStatus.
        requestOauthStatus(header, loader, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void requestBind(HttpHeader header, LoadingDialogable loader, String uid, String accessToken,
                            String provider, OauthBindCallback listener) {
        // All three account values are passed to bindOauthAccount as given; no null or empty check
        // is made here.
        new OauthAccountRequest(header, loader, TYPE_BIND, uid, accessToken, provider, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void request(HttpHeader header, LoadingDialogable loader, String uid, String accessToken,
                        String provider, OauthBindCallback listener) {
        requestBind(header, loader, uid, accessToken, provider, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void requestUnbind(HttpHeader header, LoadingDialogable loader, String provider,
                              OauthUnbindCallback listener) {
        // Only provider is needed to unbind, so uid and accessToken stay null.
        new OauthAccountRequest(header, loader, TYPE_UNBIND, null, null, provider, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void request(HttpHeader header, LoadingDialogable loader, String provider, OauthUnbindCallback listener) {
        // Chosen over the bind overload by its shorter argument list and its OauthUnbindCallback
        // listener.
        requestUnbind(header, loader, provider, listener);
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest. Only the status has
     * a reply to parse: a bind or an unbind that succeeded hands on the request's tag.
     */
    class OauthAccountRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String uid;
        private String accessToken;
        /**
         * uid and accessToken are read only for TYPE_BIND, and provider for bind and unbind; for
         * other types they may be null.
         */
        private String provider;

        public OauthAccountRequest(HttpHeader header, LoadingDialogable loader, int type, String uid,
                                   String accessToken, String provider, BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.uid = uid;
            this.accessToken = accessToken;
            this.provider = provider;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // Any type other than the three constants sends no request.
            switch (type) {
                case TYPE_STATUS:
                    RequestEngine.getInstance().getOauthAccountStatus(header, callback);
                    break;
                case TYPE_BIND:
                    RequestEngine.getInstance().bindOauthAccount(header, uid, accessToken, provider, callback);
                    break;
                case TYPE_UNBIND:
                    RequestEngine.getInstance().unbindOauthAccount(header, provider, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_STATUS:
                            // This parser call takes only the body and the listener; the tag is
                            // used in this method only for error reports.
                            ParserEngine.getInstance().parserGetOauthAccountStatusData(responseJson,
                                    (OauthAccountStatusCallback) listener);
                            break;
                        case TYPE_BIND:
                            ((OauthBindCallback) listener).onSuccess(tag);
                            break;
                        case TYPE_UNBIND:
                            ((OauthUnbindCallback) listener).onSuccess(tag);
                            break;
                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure message is parsed with the listener as a BaseResult, so all
                    // three callback types share this path; super.onFailure follows in every case.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // A null loader is allowed and skips the indicator.
            if (loader != null) {
                loader.show();
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            if (loader != null) {
                loader.dismiss();
            }
        }
    }
}
