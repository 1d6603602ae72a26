/*
 * Loads the detail of one course and passes the parsed result to a CourseDetailCallback. Both
 * public entry points create a CourseDetailRequest and call execute(), so they behave the same.
 * The request sends the call through RequestEngine and hands the reply to ParserEngine. Parse,
 * JSON and null-reference errors raised while reading the reply are all turned into
 * listener.onError calls.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseDetailCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CourseDetailApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CourseDetailImpl
 */
public class CourseDetailImpl implements CourseDetailApi {

    /** {@inheritDoc} */
    @Override
    public void getCourseDetail(HttpHeader header, String courseId, LoadingDialogable loader, CourseDetailCallback listener) {
        new CourseDetailRequest(header, loader, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void fetch(HttpHeader header, String courseId, LoadingDialogable loader, CourseDetailCallback listener) {
        // Delegates directly, with the same arguments and no extra step.
        getCourseDetail(header, courseId, loader, listener);
    }

    /**
     * One instance per call. It holds the course id and the caller's loader and listener until the
     * reply arrives.
     */
    class CourseDetailRequest extends AsyncRequest {
        private CourseDetailCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private String courseId;

        public CourseDetailRequest(HttpHeader header, LoadingDialogable loader, String courseId,
                                   CourseDetailCallback listener) {
            this.header = header;
            this.loader = loader;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().getCourseDetail(header, courseId, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserCourseDetailData(responseJson, listener, tag);
                } catch (ParserException e) {
                    // A ParserException becomes 607, while a JSONException and a
                    // NullPointerException both become 700.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (NullPointerException e) {
                    // a reply without payment_type, staff, chapters or qas
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure body is parsed for errcode, with the 607 and 700 mapping, before
                    // super.onFailure runs.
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
            // With a null loader, no loading feedback is shown or hidden.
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
