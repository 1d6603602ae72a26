/*
 * Sends honor-list and e-credential requests. Each public call packs its own arguments into the
 * varargs array of one HonorRequest, whose type picks both the RequestEngine endpoint and the
 * ParserEngine method for the reply. The request holds the listener as a BaseResult and casts it
 * back per type, so each type must come with its matching callback, as the two entry points
 * provide. Neither entry point passes a LoadingDialogable, so loading is shown through a
 * LoadingDialog built from the context when showLoading is set.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.EcredentialCallback;
import com.peldavan.net.callback.HonorListCallback;
import com.peldavan.net.interf.HonorApi;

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
 * @ClassName: HonorImpl
 */
public class HonorImpl implements HonorApi {
    public static final int TYPE_HONOR_LIST = 1001;
    public static final int TYPE_ECREDENTIAL = 1002;

    /** {@inheritDoc} */
    @Override
    public void requestHonorList(HttpHeader header, Context context, boolean showLoading, int offset, int limit,
                                 HonorListCallback listener) {
        // offset and limit are boxed to Integer in args. For example, offset 20 and limit 10 give
        // args {20, 10}, which sendRequest unboxes into getHonorList in that order.
        new HonorRequest(header, context, showLoading, null, TYPE_HONOR_LIST, listener, offset, limit).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void submitEcredential(HttpHeader header, Context context, boolean showLoading, String courseId,
                                  String chineseName, String englishName, EcredentialCallback listener) {
        // args holds courseId, chineseName and englishName at positions 0, 1 and 2, the order in
        // which applyEcredential reads them in sendRequest.
        new HonorRequest(header, context, showLoading, null, TYPE_ECREDENTIAL, listener, courseId, chineseName,
                englishName).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class HonorRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private Context context;
        private boolean showLoading;
        /**
         * Set only when showLoading built a dialog; hideLoading dismisses it only if it is
         * non-null.
         */
        private LoadingDialog loadingDialog;
        private int type;
        /**
         * Arguments are kept in the entry point's order; the casts in sendRequest throw
         * ClassCastException if a type arrives with other values.
         */
        private Object[] args;

        public HonorRequest(HttpHeader header, Context context, boolean showLoading, LoadingDialogable loader, int type, BaseResult listener, Object... args) {
            this.header = header;
            this.context = context;
            this.showLoading = showLoading;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_HONOR_LIST:
                    RequestEngine.getInstance().getHonorList(header, (Integer) args[0], (Integer) args[1], callback);
                    break;
                case TYPE_ECREDENTIAL:
                    RequestEngine.getInstance().applyEcredential(header, (String) args[0], (String) args[1],
                            (String) args[2], callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_HONOR_LIST:
                            // The cast holds because requestHonorList pairs TYPE_HONOR_LIST with a
                            // HonorListCallback; submitEcredential likewise pairs TYPE_ECREDENTIAL
                            // with an EcredentialCallback.
                            ParserEngine.getInstance().parserHonorListData(responseJson,
                                    (HonorListCallback) listener, tag);
                            break;
                        case TYPE_ECREDENTIAL:
                            ParserEngine.getInstance().parserEcredentialData(responseJson,
                                    (EcredentialCallback) listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // Only parser and JSON exceptions become onError here, as 607 and 700;
                    // anything else the parser throws leaves this method.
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
            // A given loader wins. Otherwise a dialog is made only if showLoading is true and a
            // context was given, so false or a null context shows nothing.
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            if (loader != null) {
                loader.dismiss();
            } else if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
