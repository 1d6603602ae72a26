/*
 * Turns the two OAuth calls of OauthApi into one-shot asynchronous requests: each call builds an
 * OauthRequest that carries the header, an optional loading dialog, a type tag and one body bean,
 * then runs it. sendRequest hands the bean to the RequestEngine singleton along with a
 * NetReqCallBack owned by the request. On success the reply JSON and the caller's OauthCallback go
 * to ParserEngine.parserOauthData; on failure the message goes to parserErrData. Parse exceptions
 * from either path reach listener.onError, ParserException as 607 and the others as 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.OtherOauthRequestBean;
import com.peldavan.net.bean.RequestOauthBean;
import com.peldavan.net.callback.OauthCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.OauthApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: OauthImpl
 */
public class OauthImpl implements OauthApi {
    /**
     * Type tags read only by OauthRequest.sendRequest, so they only need to differ from each
     * other.
     */
    public static final int TYPE_PASSWORD = 1001;
    public static final int TYPE_OTHER = 1002;

    /** {@inheritDoc} */
    @Override
    public void requestOauth(HttpHeader header, LoadingDialogable loader, RequestOauthBean bean,
                             OauthCallback listener) {
        // Password grant: only the RequestOauthBean slot is filled and the other-bean slot is
        // null.
        new OauthRequest(header, loader, TYPE_PASSWORD, bean, null, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void requestOtherOauth(HttpHeader header, LoadingDialogable loader, OtherOauthRequestBean bean,
                                  OauthCallback listener) {
        // Mirror of the password case: only otherBean is filled, and sendRequest selects by type,
        // not by which bean is non-null.
        new OauthRequest(header, loader, TYPE_OTHER, null, bean, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint's grant in sendRequest. Both answers
     * are read by the same parser.
     */
    class OauthRequest extends AsyncRequest {
        private OauthCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        /**
         * Must be one of the two TYPE_ constants for any request to be sent.
         */
        private int type;
        private RequestOauthBean bean;
        private OtherOauthRequestBean otherBean;

        public OauthRequest(HttpHeader header, LoadingDialogable loader, int type, RequestOauthBean bean,
                            OtherOauthRequestBean otherBean, OauthCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.bean = bean;
            this.otherBean = otherBean;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // There is no default branch, so any other type makes no engine call and the callback
            // is never reached.
            switch (type) {
                case TYPE_PASSWORD:
                    RequestEngine.getInstance().requestOauth(header, bean, callback);
                    break;
                case TYPE_OTHER:
                    RequestEngine.getInstance().requestOtherOauth(header, otherBean, callback);
                    break;
            }
        }

        /**
         * Built as a field initializer when the request object is created, so the same instance
         * goes to whichever engine call runs; it reads listener from the enclosing request.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserOauthData(responseJson, listener, tag);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure message is passed to parserErrData to be read as an error body;
                    // if it cannot be parsed, the listener still gets an onError below.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the listener handling in every case, including when parsing threw and
                // the exception was caught.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // A null loader only means no dialog; the request itself still runs.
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
