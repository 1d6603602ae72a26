/*
 * Sends user feedback text and a contact string to the server. submitFeedback builds a
 * FeedbackRequest and executes it, and sendRequest passes both strings to
 * RequestEngine.submitFeedback. The callback hands the response to ParserEngine.parserFeedbackData
 * for the FeedbackCallback. Unlike the sibling requests, this one owns its own LoadingDialog,
 * created from a Context and a flag rather than a LoadingDialogable.
 */
package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.FeedbackCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.FeedbackApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: FeedbackImpl
 */
public class FeedbackImpl implements FeedbackApi {

    /** {@inheritDoc} */
    @Override
    public void submitFeedback(HttpHeader header, Context context, boolean showLoading, String content,
                               String contact, FeedbackCallback listener) {
        new FeedbackRequest(header, context, showLoading, content, contact, listener).execute();
    }

    class FeedbackRequest extends AsyncRequest {
        private FeedbackCallback listener;
        private HttpHeader header;
        private Context context;
        private boolean showLoading;
        /**
         * Created by showLoading and dismissed by hideLoading; it stays null unless showLoading
         * ran with the flag true and a non-null context.
         */
        private LoadingDialog loadingDialog;
        private String content;
        private String contact;

        public FeedbackRequest(HttpHeader header, Context context, boolean showLoading, String content, String contact,
                               FeedbackCallback listener) {
            this.header = header;
            this.context = context;
            this.showLoading = showLoading;
            this.content = content;
            this.contact = contact;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().submitFeedback(header, content, contact, callback);
        }

        /**
         * Reads listener when called, so the constructor's assignment, made after this
         * initialiser, is in place.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserFeedbackData(responseJson, listener, tag);
                } catch (ParserException e) {
                    // On success, only ParserException (607) and JSONException (700) are turned
                    // into onError calls here.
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
                // Runs after the listener has been told about the failure, even when the error
                // body could not be parsed.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // Needs both the flag and a context; if either is missing, no dialog is made.
            if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            // Repeats showLoading's condition so it only dismisses when a dialog was created,
            // which expects showLoading to have been called first.
            if (showLoading && context != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
