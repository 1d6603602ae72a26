/*
 * Fetches the detail of a course sequence and passes the parsed result to a VerticalsCallback.
 * getVerticals builds a VerticalsRequest with no loader, sets the course and sequence ids on it,
 * and then runs it. sendRequest passes both ids to RequestEngine.getVerticals, and on success
 * parserSequenceDetail reads the reply. Failures go to the error parser, and parse problems reach
 * the listener as code 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.VerticalsCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.VerticalsApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: VerticalsImpl
 */
public class VerticalsImpl implements VerticalsApi {
    public static final int TYPE_VERTICALS = 1102;


    /** {@inheritDoc} */
    @Override
    public void getVerticals(HttpHeader header, String courseId, String sequenceId, VerticalsCallback listener) {
        // The loader is null, so the show and hide hooks below never display anything on this
        // path.
        VerticalsRequest request = new VerticalsRequest(header, null, TYPE_VERTICALS, listener);
        // Both ids are set after construction but before execute, because the constructor does not
        // take them and sendRequest reads them.
        request.courseId = courseId;
        request.sequenceId = sequenceId;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class VerticalsRequest extends AsyncRequest {
        private VerticalsCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;
        private String sequenceId;

        public VerticalsRequest(HttpHeader header, LoadingDialogable loader, int type, VerticalsCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // Only TYPE_VERTICALS is handled; any other type sends no request.
            switch (type) {
                case TYPE_VERTICALS:
                    RequestEngine.getInstance().getVerticals(header, courseId, sequenceId, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_VERTICALS:
                            // The same type switch picks the parser, so each endpoint stays paired
                            // with its parser.
                            ParserEngine.getInstance().parserSequenceDetail(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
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
                // Always reached after the error parse, because both of that parse's checked
                // exceptions are caught.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // Kept null-safe because getVerticals always passes a null loader.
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
