/*
 * Sends a share report for a share type and channel, and passes the server reply to a
 * ShareXtDouCallback. Each uploadShare call builds a new ShareRequest that holds the header, type,
 * channel and listener, then runs it. The request passes its own NetReqCallBack to RequestEngine,
 * and that callback gives the reply to ParserEngine. A ParserException during parsing is reported
 * to the listener as code 607, and a JSONException as code 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.ShareXtDouCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ShareApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ShareImpl
 */
public class ShareImpl implements ShareApi {

    /** {@inheritDoc} */
    @Override
    public void uploadShare(HttpHeader header, String shareType, String channel, ShareXtDouCallback listener) {
        new ShareRequest(header, shareType, channel, listener).execute();
    }

    /**
     * Holds no loader, so the loading hooks below are empty and nothing is shown while the upload
     * runs.
     */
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

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().uploadShare(header, shareType, channel, callback);
        }

        /**
         * Set as a field initializer, so it is assigned before the constructor body runs and is
         * non-null when sendRequest passes it on.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserShareXtDouData(responseJson, tag, listener);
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
                    // On failure the message is parsed as an error body, and the same 607 and 700
                    // mapping applies if that parse throws.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the error parse whatever its outcome, because both of that parse's
                // checked exceptions are caught above.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
        }
    }
}
