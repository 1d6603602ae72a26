/*
 * Fetches a problem's state for one course sequence. getProblemState builds a ProblemStateRequest,
 * sets its ids as fields and runs it. sendRequest passes courseId and sequenceId to the
 * RequestEngine singleton. The success callback reads only the reply's need_verify flag and hands
 * that boolean, with the ProblemStateCallback, to ParserEngine.parserProblemState. Failure
 * messages go to parserErrData, and parse exceptions on either path reach listener.onError as 607
 * or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.ProblemStateCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ProblemStateApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProblemStateImpl
 */
public class ProblemStateImpl implements ProblemStateApi {
    /**
     * The only type this class creates; it selects both the engine call and the parser.
     */
    public static final int TYPE_PROBLEM_STATE = 1105;


    /** {@inheritDoc} */
    @Override
    public void getProblemState(HttpHeader header, LoadingDialogable loader, String courseId, String chapterId,
                                String sequenceId, ProblemStateCallback listener) {
        ProblemStateRequest request = new ProblemStateRequest(header, loader, TYPE_PROBLEM_STATE, listener);
        // The ids are fields, not constructor arguments, so they have to be assigned before
        // execute; sendRequest reads them.
        request.courseId = courseId;
        request.chapterId = chapterId;
        request.sequenceId = sequenceId;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ProblemStateRequest extends AsyncRequest {
        private ProblemStateCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;
        private String chapterId;
        private String sequenceId;

        public ProblemStateRequest(HttpHeader header, LoadingDialogable loader, int type, ProblemStateCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // The switch has no other case, so any other type sends nothing.
            switch (type) {
                case TYPE_PROBLEM_STATE:
                    RequestEngine.getInstance().getProblemState(header, courseId, sequenceId, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_PROBLEM_STATE:
                            // new JSONObject throws JSONException for text that is not a JSON
                            // object, and that is caught below as 700. optBoolean gives false when
                            // the key is missing: {"need_verify":true} yields true, {} yields
                            // false.
                            ParserEngine.getInstance().parserProblemState(new JSONObject(responseJson).optBoolean("need_verify"), listener, tag);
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
            // With a null loader the request runs without a dialog.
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
