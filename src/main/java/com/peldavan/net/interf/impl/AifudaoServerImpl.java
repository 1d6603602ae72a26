/*
 * Fetches the Aifudao server data for one user and teacher pair, and hands the parsed reply to an
 * AifudaoServerCallback. The public method builds one AifudaoServerRequest and calls execute().
 * The request supplies the AsyncRequest hooks: sendRequest passes its NetReqCallBack to
 * RequestEngine, and that callback routes the reply through ParserEngine to the listener. Loading
 * feedback comes from the caller's LoadingDialogable when one is given; otherwise the request
 * shows a LoadingDialog of its own.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.AifudaoServerCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.AifudaoServerApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: AifudaoServerImpl
 */
public class AifudaoServerImpl implements AifudaoServerApi {

    @Override
    public void getAifudaoServer(HttpHeader header, Context context, LoadingDialogable loader, String userId,
                                 String teacherId, AifudaoServerCallback listener) {
        // showLoading is always true here, so a LoadingDialog is shown whenever no loader is given
        // and the context is not null. Each call gets a new request object, so calls share no
        // state.
        new AifudaoServerRequest(header, context, loader, true, userId, teacherId, listener).execute();
    }

    /**
     * Holds every argument of one call until the reply arrives, so one instance serves exactly one
     * request.
     */
    class AifudaoServerRequest extends AsyncRequest {
        private AifudaoServerCallback listener;
        private HttpHeader header;
        private Context context;
        private LoadingDialogable loader;
        private boolean showLoading;
        private LoadingDialog loadingDialog;
        private String userId;
        private String teacherId;

        public AifudaoServerRequest(HttpHeader header, Context context, LoadingDialogable loader,
                                    boolean showLoading, String userId, String teacherId,
                                    AifudaoServerCallback listener) {
            this.header = header;
            this.context = context;
            this.loader = loader;
            this.showLoading = showLoading;
            this.userId = userId;
            this.teacherId = teacherId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // The reply comes back through callback. It is a field initializer, so it already
            // exists once the request has been constructed, before sendRequest can run.
            RequestEngine.getInstance().getAifudaoServer(header, userId, teacherId, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    // The parser reports to listener itself. A ParserException is mapped to code
                    // 607 and a JSONException to code 700, each with the exception message and the
                    // request tag.
                    ParserEngine.getInstance().parserAifudaoServer(responseJson, listener, tag);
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
                    // The failure message is parsed as an error body so the listener gets the
                    // server's errcode. If that body cannot be parsed, the same 607 and 700
                    // mapping applies.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the listener has been told, whatever the parse outcome, so the base
                // callback's own failure handling still happens.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // A loader supplied by the caller takes precedence; the dialog is only a fallback.
            if (loader != null) {
                loader.show();
            } else if (showLoading && context != null) {
                // The dialog is kept in loadingDialog so that hideLoading dismisses the same
                // instance.
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            // Checks the same conditions as showLoading in the same order. As long as loader,
            // showLoading and context are unchanged, the branch taken here matches the one that
            // showed the feedback.
            if (loader != null) {
                loader.dismiss();
            } else if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
