package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.callback.CollectCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CollectApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;

import org.json.JSONException;

/**
 * @ClassName: CollectImpl
 */
public class CollectImpl implements CollectApi {

    /** 收藏课程 **/
    public static final int TYPE_ADD_COLLECT = 1001;
    /** 取消收藏 **/
    public static final int TYPE_CANCEL_COLLECT = 1002;
    /** 是否已收藏 **/
    public static final int TYPE_QUERY_COLLECT = 1003;

    /** {@inheritDoc} */
    @Override
    public void addCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener) {
        new CollectRequest(header, loader, TYPE_ADD_COLLECT, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void cancelCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener) {
        new CollectRequest(header, loader, TYPE_CANCEL_COLLECT, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void queryCollect(HttpHeader header, String courseId, CollectCallback listener) {
        new CollectRequest(header, null, TYPE_QUERY_COLLECT, courseId, listener).execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the handling
     * of the reply in the callback.
     */
    class CollectRequest extends AsyncRequest {
        private CollectCallback listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private String courseId;

        public CollectRequest(HttpHeader header, LoadingDialogable loader, int type, String courseId,
                              CollectCallback listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            switch (type) {
                case TYPE_ADD_COLLECT:
                    RequestEngine.getInstance().addCourseCollect(header, courseId, callback);
                    break;
                case TYPE_CANCEL_COLLECT:
                    RequestEngine.getInstance().cancelCourseCollect(header, courseId, callback);
                    break;
                case TYPE_QUERY_COLLECT:
                    RequestEngine.getInstance().getCourseCollect(header, courseId, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_QUERY_COLLECT:
                            ParserEngine.getInstance().parserCourseFollow(responseJson, listener, tag);
                            break;
                        case TYPE_ADD_COLLECT:
                            // Adding counts as success on 201, cancelling on 204; the body is
                            // not read.
                            if (code == 201) {
                                listener.onSuccess(tag);
                            }
                            break;
                        case TYPE_CANCEL_COLLECT:
                            if (code == 204) {
                                listener.onSuccess(tag);
                            }
                            break;
                    }
                } catch (ParserException e) {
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
