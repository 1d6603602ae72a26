package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.ShareXtDouCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ShareApi;
import com.peldavan.net.callback.ShareXtDouCallback;
import com.peldavan.net.interf.ShareApi;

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
 * @ClassName: ShareImpl
 */
public class ShareImpl implements ShareApi {
    public static final int TYPE_SHARE = 1001;

    /** {@inheritDoc} */
    @Override
    public void uploadShare(HttpHeader header, String shareType, String channel, ShareXtDouCallback listener) {
        new ShareRequest(header, shareType, channel, listener).execute();
    }

    class ShareRequest extends AsyncRequest {
        private ShareXtDouCallback listener;
        private HttpHeader header;
        private String shareType;
        private String channel;

        public ShareRequest(HttpHeader header, String shareType, String channel, ShareXtDouCallback listener) {
            this.header = header;
            this.shareType = shareType;
            this.channel = channel;
            this.listener = listener;
    }

        new ShareRequest(header, null, TYPE_SHARE, listener, shareType, channel).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ShareRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private Object[] args;

        public ShareRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener, Object... args) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().uploadShare(header, shareType, channel, callback);
            switch (type) {
                case TYPE_SHARE:
                    RequestEngine.getInstance().uploadShare(header, (String) args[0], (String) args[1], callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserShareXtDouData(responseJson, tag, listener);
                    switch (type) {
                        case TYPE_SHARE:
                            ParserEngine.getInstance().parserShareXtDouData(responseJson, tag, (ShareXtDouCallback) listener);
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
