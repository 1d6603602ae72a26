package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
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
    public static final int TYPE_COURSE_UPDATES = 1109;


    /** {@inheritDoc} */
    @Override
    public void getCourseUpdates(HttpHeader header, LoadingDialogable loader, String courseId, String since,
                                 CourseUpdateCallback listener) {
        CourseUpdatesRequest request = new CourseUpdatesRequest(header, loader, TYPE_COURSE_UPDATES, listener);
        request.courseId = courseId;
        request.since = since;
        request.execute();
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
                            ParserEngine.getInstance().parserCourseUpdateData(responseJson, listener, tag);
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
