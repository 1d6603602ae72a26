/*
 * Fetches the recent-courses list. request builds a CourseRequest with no loading dialog and
 * executes it, and sendRequest passes the header to RequestEngine.getRecentCourses. The network
 * callback hands the response to ParserEngine, which reports to the RecentCoursesCallback. Parser
 * and JSON failures become listener.onError calls with fixed codes. On a network failure, the
 * error body is parsed for the listener before the base callback's onFailure runs.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.RecentCoursesCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CourseApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CourseImpl
 */
public class CourseImpl implements CourseApi {
    /**
     * Only compared against the type field of requests built here, so it needs to be unique within
     * this class alone; other impls reuse 1001 for their own types.
     */
    public static final int TYPE_RECENT_COURSES = 1001;


    /** {@inheritDoc} */
    @Override
    public void request(HttpHeader header, RecentCoursesCallback listener) {
        // The loader is null, so showLoading and hideLoading do nothing and no dialog is shown for
        // this call.
        new CourseRequest(header, null, TYPE_RECENT_COURSES, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class CourseRequest extends AsyncRequest {
        private RecentCoursesCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;

        public CourseRequest(HttpHeader header, LoadingDialogable loader, int type, RecentCoursesCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // With no default branch, a type other than TYPE_RECENT_COURSES sends no request at
            // all.
            switch (type) {
                case TYPE_RECENT_COURSES:
                    RequestEngine.getInstance().getRecentCourses(header, callback);
                    break;

            }
        }

        /**
         * The anonymous callback reads type and listener when the network layer calls it, not when
         * the field is initialised, so it sees the values the constructor assigns even though
         * field initialisers run first.
         */
        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_RECENT_COURSES:
                            ParserEngine.getInstance().parserRecentCoursesData(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // The error codes are fixed: 607 for a ParserException, and 700 for a
                    // JSONException or IllegalStateException, each with the exception's message
                    // and the original tag.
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
                // Runs after the listener has been notified, whether parsing the error body
                // succeeded or threw.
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
