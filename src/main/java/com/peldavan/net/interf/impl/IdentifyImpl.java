/*
 * Handles phone verification codes: asking for a code to be sent, checking a typed code, and
 * binding a phone. Each goes through one IdentifyRequest whose type selects the RequestEngine
 * call. getIdentify and sendIdentify both use TYPE_GET_IDENTIFY and reach the same endpoint. They
 * differ in how loading is shown (a caller's LoadingDialogable versus a LoadingDialog built from a
 * context) and in the callback type. On success the reply body is not read, and the listener's own
 * class decides which onSuccess is called; failures go through ParserEngine's error parser.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.BindPhoneCallback;
import com.peldavan.net.callback.GetIdentifyCallback;
import com.peldavan.net.callback.SendIdentifyCallback;
import com.peldavan.net.callback.VerifyIdentifyCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.IdentifyApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: IdentifyImpl
 */
public class IdentifyImpl implements IdentifyApi {
    public static final int TYPE_GET_IDENTIFY = 1001;
    public static final int TYPE_VERIFY_IDENTIFY = 1002;
    public static final int TYPE_BIND_PHONE = 1003;

    /** {@inheritDoc} */
    @Override
    public void getIdentify(HttpHeader header, LoadingDialogable loader, String phone, String sign, int type,
                            GetIdentifyCallback listener) {
        // showLoading is false and context is null, so only the given loader, if any, is shown.
        new IdentifyRequest(header, null, loader, false, TYPE_GET_IDENTIFY, phone, sign, type, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void sendIdentify(HttpHeader header, Context context, boolean showLoading, String phone, String sign,
                             int type, SendIdentifyCallback listener) {
        // No loader is passed, so a dialog appears only when showLoading is true and context is
        // non-null.
        new IdentifyRequest(header, context, null, showLoading, TYPE_GET_IDENTIFY, phone, sign, type, listener)
                .execute();
    }

    /** {@inheritDoc} */
    @Override
    public void verifyIdentify(HttpHeader header, LoadingDialogable loader, String phone, String identify,
                               VerifyIdentifyCallback listener) {
        // codeType 0 is stored but not read, since sendRequest passes codeType only for
        // TYPE_GET_IDENTIFY; the typed code goes into value.
        new IdentifyRequest(header, null, loader, false, TYPE_VERIFY_IDENTIFY, phone, identify, 0, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void bindPhone(HttpHeader header, LoadingDialogable loader, String phone, String identify,
                          BindPhoneCallback listener) {
        new IdentifyRequest(header, null, loader, false, TYPE_BIND_PHONE, phone, identify, 0, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest. Every answer is a
     * plain success, handed on with the request's tag.
     */
    class IdentifyRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private Context context;
        private LoadingDialogable loader;
        private boolean showLoading;
        private LoadingDialog loadingDialog;
        private int type;
        private String phone;
        /** The request's sign for a code to be sent, else the code typed. */
        private String value;
        /**
         * The type argument of getIdentify or sendIdentify, passed on to sendPhoneValidate; it is
         * kept apart from type, which selects the endpoint.
         */
        private int codeType;

        public IdentifyRequest(HttpHeader header, Context context, LoadingDialogable loader, boolean showLoading,
                               int type, String phone, String value, int codeType, BaseResult listener) {
            this.header = header;
            this.context = context;
            this.loader = loader;
            this.showLoading = showLoading;
            this.type = type;
            this.phone = phone;
            this.value = value;
            this.codeType = codeType;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_GET_IDENTIFY:
                    RequestEngine.getInstance().sendPhoneValidate(header, phone, value, codeType, callback);
                    break;
                case TYPE_VERIFY_IDENTIFY:
                    RequestEngine.getInstance().confirmPhoneValidate(header, phone, value, callback);
                    break;
                case TYPE_BIND_PHONE:
                    RequestEngine.getInstance().bindPhone(header, phone, value, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                // Dispatch is on the listener's runtime class, not on type, and the first matching
                // check wins. A listener of none of these four types gets no call.
                if (listener instanceof GetIdentifyCallback) {
                    ((GetIdentifyCallback) listener).onSuccess(tag);
                } else if (listener instanceof SendIdentifyCallback) {
                    ((SendIdentifyCallback) listener).onSuccess(tag);
                } else if (listener instanceof VerifyIdentifyCallback) {
                    ((VerifyIdentifyCallback) listener).onSuccess(tag);
                } else if (listener instanceof BindPhoneCallback) {
                    ((BindPhoneCallback) listener).onSuccess(tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // Errors are handled through BaseResult rather than a per-class check, so all
                    // four callback types take the same path here.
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
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            // Repeats the test in showLoading, so the dialog is dismissed under the same condition
            // that created it.
            if (loader != null) {
                loader.dismiss();
            } else if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
