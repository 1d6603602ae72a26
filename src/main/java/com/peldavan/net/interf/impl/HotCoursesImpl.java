/*
 * Fetches the hot-course list. Both getHotCourses overloads build one HotCoursesRequest with the
 * single type TYPE_HOT_COURSES, differing only in whether a LoadingDialogable is shown around the
 * call. ParserEngine reads the reply for the HotCoursesCallback, and parse or HTTP errors end up
 * in its onError.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.HotCoursesCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.HotCoursesApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: HotCoursesImpl
 */
public class HotCoursesImpl implements HotCoursesApi {
    public static final int TYPE_HOT_COURSES = 1001;


    /** {@inheritDoc} */
    @Override
    public void getHotCourses(HttpHeader header, HotCoursesCallback listener) {
        // Without a loader the request runs with no loading indicator, because showLoading and
        // hideLoading skip a null loader.
        new HotCoursesRequest(header, null, TYPE_HOT_COURSES, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getHotCourses(HttpHeader header, LoadingDialogable loader, HotCoursesCallback listener) {
        // The caller's loader is shown and dismissed through this request's showLoading and
        // hideLoading.
        new HotCoursesRequest(header, loader, TYPE_HOT_COURSES, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class HotCoursesRequest extends AsyncRequest {
        private HotCoursesCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;

        public HotCoursesRequest(HttpHeader header, LoadingDialogable loader, int type, HotCoursesCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // Any type other than TYPE_HOT_COURSES sends no request, so no callback ever fires for
            // it.
            switch (type) {
                case TYPE_HOT_COURSES:
                    RequestEngine.getInstance().getHotCourses(header, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_HOT_COURSES:
                            ParserEngine.getInstance().parserGetHotCourses(responseJson, listener, tag);
                            break;

                    }
                } catch (ParserException e) {
                    // ParserException maps to 607; JSONException and IllegalStateException both
                    // map to 700.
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
                    // The failure message and listener go to parserErrData. If that parse throws,
                    // the listener gets 607 or 700 instead, and super.onFailure runs after either
                    // outcome.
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
