/*
 * Serves two course queries: the updates of one course since a given value, and a page of all
 * courses described by a request bean. Each query has its own AsyncRequest subclass.
 * getCourseUpdates builds a typed CourseUpdatesRequest and sets its fields before execute(), while
 * getAllCourses passes everything through the AllCoursesRequest constructor. Both send through
 * RequestEngine and parse through ParserEngine into the caller's callback. Both parse failure
 * replies for errcode before the base failure handling runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.callback.CourseUpdateCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CourseEngineApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CourseEngineImpl
 */
public class CourseEngineImpl implements CourseEngineApi {
    /**
     * CourseUpdatesRequest's switches key on this type code.
     */
    public static final int TYPE_COURSE_UPDATES = 1109;
    public static final int TYPE_ALL_COURSES = 1110;


    /** {@inheritDoc} */
    @Override
    public void getCourseUpdates(HttpHeader header, LoadingDialogable loader, String courseId, String since,
                                 CourseUpdateCallback listener) {
        CourseUpdatesRequest request = new CourseUpdatesRequest(header, loader, TYPE_COURSE_UPDATES, listener);
        // courseId and since are set before execute() because sendRequest reads both. since is
        // passed on as the same string.
        request.courseId = courseId;
        request.since = since;
        request.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getAllCourses(HttpHeader header, LoadingDialogable loader, GetAllCoursesRequestBean bean,
                              AllCoursesCallback listener) {
        // No type code is involved here, because AllCoursesRequest serves a single endpoint.
        new AllCoursesRequest(header, loader, bean, listener).execute();
    }

    /**
     * A page of all courses; the request bean holds the paging, the categories and the course type.
     */
    class AllCoursesRequest extends AsyncRequest {
        private AllCoursesCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private GetAllCoursesRequestBean bean;

        public AllCoursesRequest(HttpHeader header, LoadingDialogable loader, GetAllCoursesRequestBean bean,
                                 AllCoursesCallback listener) {
            this.header = header;
            this.loader = loader;
            this.bean = bean;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // The bean is handed on as given; its paging and filter contents are read by
            // RequestEngine, not here.
            RequestEngine.getInstance().getAllCourses(header, bean, callback);
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    // The parser reports to listener directly. A ParserException maps to 607 and a
                    // JSONException to 700.
                    ParserEngine.getInstance().parserGetAllCoursesData(responseJson, listener, tag);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                } catch (IllegalStateException e) {
                    // An IllegalStateException raised while reading the reply is also caught and
                    // sent as 700, so it reaches the listener instead of escaping the callback.
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The failure body is parsed for errcode, with the same 607 and 700 mapping,
                    // before super.onFailure runs.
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
            // A null loader means this request shows and hides nothing.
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

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class CourseUpdatesRequest extends AsyncRequest {
        private CourseUpdateCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * courseId and since stay null until getCourseUpdates assigns them after construction.
         */
        private String courseId;
        private String since;

        public CourseUpdatesRequest(HttpHeader header, LoadingDialogable loader, int type, CourseUpdateCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // An unmatched type sends no request, and the listener is never called.
            switch (type) {
                case TYPE_COURSE_UPDATES:
                    RequestEngine.getInstance().getCourseUpdates(header, courseId, since, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_COURSE_UPDATES:
                            // parserCourseUpdateData reports the parsed updates to listener
                            // itself.
                            ParserEngine.getInstance().parserCourseUpdateData(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // A ParserException gives 607. A JSONException or IllegalStateException gives
                    // 700, as in AllCoursesRequest.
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
                    // The listener gets the errcode from the failure body, or 607 or 700 if that
                    // body cannot be read, and then the base handling runs.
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
            // As in AllCoursesRequest, feedback depends only on whether a loader was passed.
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
