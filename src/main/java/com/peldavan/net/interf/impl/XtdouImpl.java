/*
 * Fetches a page of the user's point records through RequestEngine.getPointList and parses it with
 * ParserEngine.parserPointList into a PointListCallback. A request object carries an internal type
 * that picks both the endpoint in sendRequest and the parser in onSuccess. It also carries its
 * arguments as an Object array, whose order both sides must agree on. The optional loader is shown
 * and dismissed by the loading hooks only when it is non-null. Failures go through parserErrData,
 * with 607 for a ParserException and 700 for a JSONException.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.net.callback.PointListCallback;
import com.peldavan.net.interf.XtdouApi;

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
 * @ClassName: XtdouImpl
 */
public class XtdouImpl implements XtdouApi {
    /**
     * The internal request type, not the caller's record type; that one travels as the third
     * argument.
     */
    public static final int TYPE_POINT_LIST = 1001;

    /** {@inheritDoc} */
    @Override
    public void getXtdouDetail(HttpHeader header, LoadingDialogable loader, boolean showLoading, int offset, int limit,
                               int type, PointListCallback listener) {
        // Example: offset 0, limit 20, type 1 box into args {0, 20, 1}, and sendRequest then sends
        // getPointList(header, 0, 20, 1, callback).
        new XtdouRequest(header, loader, TYPE_POINT_LIST, listener, offset, limit, type).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class XtdouRequest extends AsyncRequest {
        /**
         * Held as BaseResult so the error paths need no cast. The cast to PointListCallback in
         * onSuccess holds because getXtdouDetail passes one.
         */
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private Object[] args;

        public XtdouRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener, Object... args) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
            this.args = args;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type with no case sends no request, so no callback fires for it.
            switch (type) {
                case TYPE_POINT_LIST:
                    // The args must be Integers in the order offset, limit, type; anything else in
                    // a slot fails this cast with a ClassCastException.
                    RequestEngine.getInstance().getPointList(header, (Integer) args[0], (Integer) args[1],
                            (Integer) args[2], callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_POINT_LIST:
                            ParserEngine.getInstance().parserPointList(responseJson, (PointListCallback) listener, tag);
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
