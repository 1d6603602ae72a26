/*
 * Sends app-setting reads and writes through RequestEngine and hands each response to
 * ParserEngine, which reports to the caller's AppSettingCallback. Each public call builds a fresh
 * AppSettingRequest that carries the header, key, optional body and a type code. sendRequest picks
 * the GET or POST engine method from that code, and the shared NetReqCallBack field routes success
 * and failure back to the same listener. Loading feedback goes to the caller's LoadingDialogable
 * when one is given, and otherwise to a LoadingDialog built from the context.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.AppSettingCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.AppSettingApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: AppSettingImpl
 */
public class AppSettingImpl implements AppSettingApi {

    /**
     * Type codes stored on each request; sendRequest switches on them to choose the engine call,
     * and any other value sends nothing.
     */
    public static final int TYPE_GET = 1001;
    public static final int TYPE_POST = 1002;

    /** {@inheritDoc} */
    @Override
    public void getAppSetting(HttpHeader header, Context context, LoadingDialogable loader, String key,
                              AppSettingCallback listener) {
        // The body is null because only the POST branch of sendRequest reads it; showLoading is
        // fixed to true, so a dialog is built from the context when no loader is supplied.
        new AppSettingRequest(header, context, loader, true,TYPE_GET, key, null, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void postAppSetting(HttpHeader header, Context context, LoadingDialogable loader, String key, String values,
                               AppSettingCallback listener) {
        new AppSettingRequest(header, context, loader, true,TYPE_POST, key, values, listener).execute();
    }

    /**
     * One instance per call; it keeps every request parameter so the callback field can still read
     * type and listener when the response arrives.
     */
    class AppSettingRequest extends AsyncRequest {
        private AppSettingCallback listener;
        private HttpHeader header;
        private Context context;
        private LoadingDialogable loader;
        private boolean showLoading;
        /**
         * Set only by showLoading on its context branch; hideLoading dismisses it on the matching
         * branch.
         */
        private LoadingDialog loadingDialog;
        private int type;
        private String key;
        private String body;

        public AppSettingRequest(HttpHeader header, Context context, LoadingDialogable loader,
                                 boolean showLoading,int type, String key,String body, AppSettingCallback listener) {
            this.context = context;
            this.loader = loader;
            this.header = header;
            this.showLoading = showLoading;
            this.type = type;
            this.listener = listener;
            this.key = key;
            this.body = body;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type other than the two constants falls through the switch, and no request is
            // made.
            switch (type) {
                case TYPE_GET:
                    RequestEngine.getInstance().getAppSetting(header, key, callback);
                    break;
                case TYPE_POST:
                    RequestEngine.getInstance().postAppSetting(header, key, body, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_GET:
                        case TYPE_POST:
                            // GET and POST replies are parsed the same way, so either result
                            // reaches the listener through parserGetAppSetting.
                            ParserEngine.getInstance().parserGetAppSetting(responseJson, listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // A ParserException is reported as 607, and JSON and IllegalStateException
                    // failures as 700, each with the exception message and the original tag.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code,String message, String tag) {
                // 解析 errcode
                try {
                    // The error payload in message is parsed and delivered to the listener first;
                    // its exceptions are caught, so the base onFailure below still runs.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                super.onFailure(code,message, tag);
            }
        };

        /**
         * {@inheritDoc}
         */
        @Override
        protected void showLoading() {
            // A supplied loader takes priority; the LoadingDialog path is used only when there is
            // no loader, showLoading is true and a context exists.
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void hideLoading() {
            // Repeats showLoading's branch test so the indicator that was shown is the one
            // dismissed.
            if (loader != null) {
                loader.dismiss();
            } else if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }

    }

}
