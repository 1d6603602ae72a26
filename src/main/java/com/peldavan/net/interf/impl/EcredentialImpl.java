package com.peldavan.net.interf.impl;

import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.dialog.LoadingDialog;
import com.peldavan.net.callback.EcredentialCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.EcredentialApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: EcredentialImpl
 */
public class EcredentialImpl implements EcredentialApi {

    /** {@inheritDoc} */
    @Override
    public void submitEcredential(HttpHeader header, Context context, boolean showLoading, String courseId,
                                  String chineseName, String englishName, EcredentialCallback listener) {
        new EcredentialRequest(header, context, showLoading, courseId, chineseName, englishName, listener).execute();
    }

    class EcredentialRequest extends AsyncRequest {
        private EcredentialCallback listener;
        private HttpHeader header;
        private Context context;
        private boolean showLoading;
        private LoadingDialog loadingDialog;
        private String courseId;
        private String chineseName;
        private String englishName;

        public EcredentialRequest(HttpHeader header, Context context, boolean showLoading, String courseId,
                                  String chineseName, String englishName, EcredentialCallback listener) {
            this.header = header;
            this.context = context;
            this.showLoading = showLoading;
            this.courseId = courseId;
            this.chineseName = chineseName;
            this.englishName = englishName;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().submitEcredential(header, courseId, chineseName, englishName, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserEcredentialData(responseJson, listener, tag);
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
            if (showLoading && context != null) {
                loadingDialog = LoadingDialog.show(context, null, true);
            }
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
