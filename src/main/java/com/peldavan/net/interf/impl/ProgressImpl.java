/*
 * Submits a course progress record with no loading dialog. submitProgress builds a ProgressRequest
 * with a null loader, sets courseId and record as fields and runs it; sendRequest passes both to
 * RequestEngine.submitProgress. On success the status code and tag go straight to the
 * CourseProgressCallback without any parsing. Failure messages go through
 * ParserEngine.parserErrData, and parse exceptions reach onError as 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseProgressCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ProgressApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ProgressImpl
 */
public class ProgressImpl implements ProgressApi {
    /**
     * The only type created here; sendRequest sends nothing for any other value.
     */
    public static final int TYPE_SUBMIT_PROGRESS = 1103;


    /** {@inheritDoc} */
    @Override
    public void submitProgress(HttpHeader header, String courseId, String record, CourseProgressCallback listener) {
        // The loader is null, so showLoading and hideLoading do nothing for this request.
        ProgressRequest request = new ProgressRequest(header, null, TYPE_SUBMIT_PROGRESS, listener);
        // Both values are fields read by sendRequest, so they are set before execute.
        request.courseId = courseId;
        request.record = record;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ProgressRequest extends AsyncRequest {
        private CourseProgressCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;
        private String record;

        public ProgressRequest(HttpHeader header, LoadingDialogable loader, int type, CourseProgressCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_SUBMIT_PROGRESS:
                    // courseId and record are passed through unchanged.
                    RequestEngine.getInstance().submitProgress(header, courseId, record, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                // The reply has no body; its status is what the caller checks (204: stored).
                listener.onSuccess(code, tag);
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
            // submitProgress always passes null, so for requests made there this check always
            // skips the dialog.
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
