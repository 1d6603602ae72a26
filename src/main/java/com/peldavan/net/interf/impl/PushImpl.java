/*
 * Unbinds a push channel. unbindChannel builds a PushChannelRequest with the header and channel id
 * and runs it, and sendRequest passes them to RequestEngine.unbindPushChannel. Success forwards
 * only the tag to the PushChannelCallback. Failure messages go to ParserEngine.parserErrData, and
 * parse exceptions are reported through onError as 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.PushChannelCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.PushApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: PushImpl
 */
public class PushImpl implements PushApi {

    /** {@inheritDoc} */
    @Override
    public void unbindChannel(HttpHeader header, String channelId, PushChannelCallback listener) {
        // Takes no loader; the request's loading hooks are empty.
        new PushChannelRequest(header, channelId, listener).execute();
    }

    /** The reply has nothing to read: an unbind that succeeded hands on the request's tag. */
    class PushChannelRequest extends AsyncRequest {
        private PushChannelCallback listener;
        private HttpHeader header;
        private String channelId;

        public PushChannelRequest(HttpHeader header, String channelId, PushChannelCallback listener) {
            this.header = header;
            this.channelId = channelId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // No type switch: this request class only unbinds.
            RequestEngine.getInstance().unbindPushChannel(header, channelId, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                // The status code and body are not passed on; only the tag is.
                listener.onSuccess(tag);
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure message is parsed as an error body for the same listener.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the error body has been handled, whether or not parsing threw.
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
