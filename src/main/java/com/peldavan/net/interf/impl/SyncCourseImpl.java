/*
 * Uploads a course sync request body and passes the parsed reply to a SyncCourseCallback.
 * syncCourse builds a SyncCourseRequest, stores the SyncCourseReqBean on it, and only then calls
 * execute. sendRequest reads that bean when it calls RequestEngine.syncCourse. On success the code
 * switches on the request type to pick parserSyncCourseData. Failures go to the shared error
 * parser, and parse errors reach the listener as codes 607 or 700.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.SyncCourseReqBean;
import com.peldavan.net.callback.SyncCourseCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.SyncCourseApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: SyncCourseImpl
 */
public class SyncCourseImpl implements SyncCourseApi {
    /**
     * Shares the value 1001 with constants in other classes, which is harmless because it is only
     * compared with SyncCourseRequest.type.
     */
    public static final int TYPE_SYNC_COURSE = 1001;


    /** {@inheritDoc} */
    @Override
    public void syncCourse(HttpHeader header, LoadingDialogable loader, SyncCourseReqBean bean, SyncCourseCallback listener) {
        SyncCourseRequest request = new SyncCourseRequest(header, loader, TYPE_SYNC_COURSE, listener);
        // Must be set before execute, because the constructor does not take the bean and
        // sendRequest reads it; a null bean is passed on to RequestEngine without a check.
        request.bean = bean;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the parser in
     * the callback.
     */
    class SyncCourseRequest extends AsyncRequest {
        private SyncCourseCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Private to the inner class, yet written directly by SyncCourseImpl, which Java allows
         * for nested classes.
         */
        private SyncCourseReqBean bean;

        public SyncCourseRequest(HttpHeader header, LoadingDialogable loader, int type, SyncCourseCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_SYNC_COURSE:
                    RequestEngine.getInstance().syncCourse(header, bean, callback);
                    break;

            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    // The switch has no default, so any type other than TYPE_SYNC_COURSE leaves
                    // the reply unparsed and the listener uncalled.
                    switch (type) {
                        case TYPE_SYNC_COURSE:
                            ParserEngine.getInstance().parserSyncCourseData(responseJson, listener, tag);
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
                // Runs after the error parse in every case, since both of that parse's checked
                // exceptions are caught above.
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
