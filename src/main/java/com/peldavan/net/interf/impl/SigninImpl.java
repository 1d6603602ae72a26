/*
 * Requests either the current sign-in state or an actual sign-in, and passes the reply to a
 * sign-in listener. Both public methods create a SigninRequest tagged with a type constant.
 * sendRequest switches on that type to choose the RequestEngine call. The shared NetReqCallBack
 * sends every successful reply to the sign-in parser and every failure to the error parser. The
 * loader, when one is given, is shown and dismissed through the loading hooks.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.net.callback.BaseSigninCallback;
import com.peldavan.net.callback.SigninCallback;
import com.peldavan.net.interf.SigninApi;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: SigninImpl
 */
public class SigninImpl implements SigninApi {
    /**
     * These values are only compared with SigninRequest.type, so they must differ from each other,
     * since duplicate case labels would not compile; they need not differ from constants in other
     * classes.
     */
    public static final int TYPE_SIGNIN_STATE = 1001;
    public static final int TYPE_SIGNIN = 1002;

    /** {@inheritDoc} */
    @Override
    public void requestSignin(HttpHeader header, SigninCallback listener) {
        // No loader is passed here, so the state check runs without any loading indicator.
        new SigninRequest(header, null, TYPE_SIGNIN_STATE, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void requestSignin(HttpHeader header, LoadingDialogable loader, boolean showLoading,
                              BaseSigninCallback listener) {
        // Uses TYPE_SIGNIN, so sendRequest calls RequestEngine.signin rather than the state query.
        new SigninRequest(header, loader, TYPE_SIGNIN, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest.
     */
    class SigninRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;

        public SigninRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type that matches neither case sends nothing, so callback is never handed to
            // RequestEngine.
            switch (type) {
                case TYPE_SIGNIN_STATE:
                    RequestEngine.getInstance().getSigninState(header, callback);
                    break;
                case TYPE_SIGNIN:
                    RequestEngine.getInstance().signin(header, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    // Both request types go through this one parser, and the listener is passed as
                    // a SigninCallback whichever type was requested.
                    ParserEngine.getInstance().parserSignin(responseJson, (SigninCallback) listener, tag);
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
            // Null-checked because the state request is built with no loader.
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
