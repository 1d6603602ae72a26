/*
 * Fetches the exams of one course. fetchCourseExams builds an ExamRequest with the caller's
 * loader, sets the course id and executes it. sendRequest calls RequestEngine.getCourseExams, and
 * the callback hands the JSON to ParserEngine.parserCourseExamsData, which reports to the
 * CourseExamsCallback. Parse failures become onError calls with 607 or 700, and network failures
 * pass through the shared error-body parser before the base onFailure runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseExamsCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.ExamApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: ExamImpl
 */
public class ExamImpl implements ExamApi {
    /**
     * The only type this class handles; a request with any other value would send and parse
     * nothing, as neither switch has a default.
     */
    public static final int TYPE_COURSE_EXAMS = 1106;


    /** {@inheritDoc} */
    @Override
    public void fetchCourseExams(HttpHeader header, LoadingDialogable loader, String courseId, CourseExamsCallback listener) {
        ExamRequest request = new ExamRequest(header, loader, TYPE_COURSE_EXAMS, listener);
        // Must be set before execute, because the constructor does not take it and sendRequest
        // reads it.
        request.courseId = courseId;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class ExamRequest extends AsyncRequest {
        private CourseExamsCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;

        public ExamRequest(HttpHeader header, LoadingDialogable loader, int type, CourseExamsCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_COURSE_EXAMS:
                    RequestEngine.getInstance().getCourseExams(header, courseId, callback);
                    break;

            }
        }

        /**
         * Reads type and listener when called, not when created, so the constructor's later
         * assignments are used.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_COURSE_EXAMS:
                            ParserEngine.getInstance().parserCourseExamsData(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // ParserException maps to 607, while JSONException and IllegalStateException
                    // map to 700, each with the exception message.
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
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // A null loader from the caller simply means no dialog; hideLoading makes the same
            // check.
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
