/*
 * Reports that a user entered a course. report, sendCourseLog and getCourseState all build the
 * same CourseLogRequest, which calls RequestEngine.enterCourse with the header and course id.
 * Success is decided from the HTTP status only, without parsing the body. Failures go through the
 * shared error parser before the base onFailure runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseLogCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CourseLogApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CourseLogImpl
 */
public class CourseLogImpl implements CourseLogApi {

    /** {@inheritDoc} */
    @Override
    public void report(HttpHeader header, String courseId, CourseLogCallback listener) {
        new CourseLogRequest(header, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void sendCourseLog(HttpHeader header, String courseId, CourseLogCallback listener) {
        // Same request as report; there is no separate endpoint for sending a log.
        report(header, courseId, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void getCourseState(HttpHeader header, String courseId, CourseLogCallback listener) {
        // Also just calls report, so it hits enterCourse rather than any state-query endpoint.
        report(header, courseId, listener);
    }

    /**
     * Never shows a loading dialog, because both loading hooks below are empty.
     */
    class CourseLogRequest extends AsyncRequest {
        private CourseLogCallback listener;
        private HttpHeader header;
        private String courseId;

        public CourseLogRequest(HttpHeader header, String courseId, CourseLogCallback listener) {
            this.header = header;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            RequestEngine.getInstance().enterCourse(header, courseId, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            // Example: status 201 gives onSuccess(true, tag), while a 200 or any other status
            // reaching onSuccess gives false.
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                // Judged by the status alone: 201 when the visit was recorded.
                listener.onSuccess(code == 201, tag);
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    // 607 marks an unparseable error body and 700 a JSON failure; super.onFailure
                    // then runs in either case.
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
        }

        /** {@inheritDoc} */
        @Override
        protected void hideLoading() {
        }
    }
}
