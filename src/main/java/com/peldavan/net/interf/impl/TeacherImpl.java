/*
 * Requests the teacher list for a course id and passes the reply to a CourseTeachersCallback.
 * getTeachers wraps the header, course id and listener in a TeacherRequest and runs it.
 * sendRequest gives RequestEngine.getCourseTeachers the request's callback. On success that
 * callback parses the teacher data; on failure it parses the error body before the base failure
 * handling.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CourseTeachersCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.TeacherApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: TeacherImpl
 */
public class TeacherImpl implements TeacherApi {

    /** {@inheritDoc} */
    @Override
    public void getTeachers(HttpHeader header, String courseId, CourseTeachersCallback listener) {
        new TeacherRequest(header, courseId, listener).execute();
    }

    /**
     * Holds no loader, so showLoading and hideLoading do nothing and no indicator appears during
     * the call.
     */
    class TeacherRequest extends AsyncRequest {
        private CourseTeachersCallback listener;
        private HttpHeader header;
        private String courseId;

        public TeacherRequest(HttpHeader header, String courseId, CourseTeachersCallback listener) {
            this.header = header;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // The course id is passed as given, with no null or empty check here.
            RequestEngine.getInstance().getCourseTeachers(header, courseId, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    ParserEngine.getInstance().parserCourseTeachersData(responseJson, listener, tag);
                } catch (ParserException e) {
                    // A ParserException from the teacher parser is reported as code 607, and a
                    // JSONException below as 700.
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
                // Comes after the error parse, which cannot stop it because its checked exceptions
                // are handled.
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
