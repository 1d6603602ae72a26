/*
 * Enrols a user in a course, checks whether they are enrolled, and withdraws them. Every public
 * method builds an EnrollRequest with one of three types and executes it. sendRequest picks the
 * RequestEngine call from the type, and the callback picks the ParserEngine method; enrol and
 * query share one parser for their responses. The optional loader is shown and dismissed by the
 * request's loading hooks, and the unenrol-only fields are set on the request before execute. On
 * failure, a 400 to the enrolment query gets its own parser, every other failure uses the general
 * one, and the base onFailure runs last.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.EnrollCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.EnrollApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: EnrollImpl
 */
public class EnrollImpl implements EnrollApi {

    /** 加入课程 **/
    public static final int TYPE_ENROLL = 1001;
    /** 是否已选课 **/
    public static final int TYPE_QUERY_ENROLL = 1002;
    /** 退出课程 **/
    public static final int TYPE_UNENROLL = 1003;

    /** {@inheritDoc} */
    @Override
    public void enroll(HttpHeader header, LoadingDialogable loader, String courseId, EnrollCallback listener) {
        // Only enroll, syncEnroll and unenrollCourse pass the caller's loader; the other entry
        // points pass null and show no dialog.
        new EnrollRequest(header, loader, TYPE_ENROLL, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void queryEnroll(HttpHeader header, String courseId, EnrollCallback listener) {
        new EnrollRequest(header, null, TYPE_QUERY_ENROLL, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void syncEnroll(HttpHeader header, LoadingDialogable loader, String courseId, EnrollCallback listener) {
        // Same request as queryEnroll; the only difference is that the caller's loader is shown
        // while it runs.
        new EnrollRequest(header, loader, TYPE_QUERY_ENROLL, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void fetch(HttpHeader header, String courseId, EnrollCallback listener) {
        // fetch, checkEnroll and enrollCourse all forward to queryEnroll, so each sends the
        // enrolment query with no loader; enrollCourse does not use TYPE_ENROLL.
        queryEnroll(header, courseId, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void checkEnroll(HttpHeader header, String courseId, EnrollCallback listener) {
        queryEnroll(header, courseId, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void enrollCourse(HttpHeader header, String courseId, EnrollCallback listener) {
        queryEnroll(header, courseId, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void unenrollCourse(HttpHeader header, LoadingDialogable loader, String courseId, String reason,
                               String phone, String type, EnrollCallback listener) {
        // reason, phone and unenrollType are not constructor arguments. They are assigned before
        // execute so sendRequest can pass them on, and they stay null for the other types.
        EnrollRequest request = new EnrollRequest(header, loader, TYPE_UNENROLL, courseId, listener);
        request.reason = reason;
        request.phone = phone;
        request.unenrollType = type;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class EnrollRequest extends AsyncRequest {
        private EnrollCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;
        private String reason;
        private String phone;
        private String unenrollType;

        public EnrollRequest(HttpHeader header, LoadingDialogable loader, int type, String courseId,
                             EnrollCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type matching none of the cases falls through the whole switch, so nothing is
            // sent.
            switch (type) {
                case TYPE_ENROLL:
                    RequestEngine.getInstance().enrollCourse(header, courseId, callback);
                    break;
                case TYPE_QUERY_ENROLL:
                    RequestEngine.getInstance().getCourseEnroll(header, courseId, callback);
                    break;
                case TYPE_UNENROLL:
                    RequestEngine.getInstance().unenrollCourse(header, courseId, reason, phone, unenrollType, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        // Enrol and query responses both go to parserGetCourseEnroll, so the
                        // listener gets the same kind of result after enrolling as after asking.
                        case TYPE_ENROLL:
                        case TYPE_QUERY_ENROLL:
                            ParserEngine.getInstance().parserGetCourseEnroll(responseJson, listener, tag);
                            break;
                        case TYPE_UNENROLL:
                            ParserEngine.getInstance().parserUnEnrollData(responseJson, listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // ParserException maps to 607, while JSONException and IllegalStateException
                    // both map to 700.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode; a 400 to the question whether the user is enrolled also tells
                // whether a credential was applied for
                try {
                    // Example: TYPE_QUERY_ENROLL with code 400 goes to parserGetEnroll400ErrData.
                    // TYPE_ENROLL with 400, or the query with 401, goes to parserErrData.
                    if (type == TYPE_QUERY_ENROLL && code == 400) {
                        ParserEngine.getInstance().parserGetEnroll400ErrData(message, tag, listener);
                    } else {
                        ParserEngine.getInstance().parserErrData(message, tag, listener);
                    }
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after whichever parser handled the body, even if that parser threw.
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
