/*
 * Loads the message list and changes message status. Each public call packs its arguments into the
 * varargs array of one MessageRequest, whose type chooses the RequestEngine call and how the reply
 * is handled. A list reply is parsed by ParserEngine for a MessageListCallback. The listener is
 * held as BaseResult and cast back per type, so each type relies on the entry point having passed
 * the matching callback.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.net.callback.MessageListCallback;
import com.peldavan.net.callback.MessageStatusCallback;
import com.peldavan.net.interf.MessageApi;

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
 * @ClassName: MessageImpl
 */
public class MessageImpl implements MessageApi {
    public static final int TYPE_MESSAGE_LIST = 1001;
    public static final int TYPE_MESSAGE_STATUS = 1002;

    /** {@inheritDoc} */
    @Override
    public void getMessages(HttpHeader header, int limit, int offset, long lastModifyTime, MessageListCallback listener) {
        // args are limit, offset and lastModifyTime, boxed as Integer, Integer and Long. For
        // example, limit 20, offset 0 and lastModifyTime 0 become {20, 0, 0L}, which sendRequest
        // unboxes in the same order.
        new MessageRequest(header, null, TYPE_MESSAGE_LIST, listener, limit, offset, lastModifyTime).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void updateStatus(HttpHeader header, LoadingDialogable loader, String ids, String method,
                             MessageStatusCallback listener) {
        // ids and method travel as args[0] and args[1] for updateMessageStatus; only this entry
        // point supplies a loader.
        new MessageRequest(header, loader, TYPE_MESSAGE_STATUS, listener, ids, method).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class MessageRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Read by position in sendRequest, so the entry point's order must match; a value of the
         * wrong type at a position throws ClassCastException there.
         */
        private Object[] args;

        public MessageRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener, Object... args) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_MESSAGE_LIST:
                    RequestEngine.getInstance().getMessageList(header, (Integer) args[0], (Integer) args[1],
                            (Long) args[2], callback);
                    break;
                case TYPE_MESSAGE_STATUS:
                    RequestEngine.getInstance().updateMessageStatus(header, (String) args[0], (String) args[1], callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_MESSAGE_LIST:
                            ParserEngine.getInstance().parserGetMessageList(responseJson,
                                    (MessageListCallback) listener, tag);
                            break;
                        case TYPE_MESSAGE_STATUS:
                            // The status change has no body to read: a success status is enough.
                            ((MessageStatusCallback) listener).onSuccess(tag);
                            break;
                    }
                } catch (ParserException e) {
                    // A ParserException is reported as 607 and a JSONException as 700, with the
                    // request's tag.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The error is parsed and reported before super.onFailure, which runs even
                    // when that parse fails.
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
            // getMessages passes no loader, so only status changes show one.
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
