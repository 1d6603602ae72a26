/*
 * Covers the course-collect actions: add, cancel, query one course, page through the collected
 * list, and delete several at once. Every public method creates a CollectRequest tagged with one
 * of five type codes and calls execute(). sendRequest picks the RequestEngine endpoint from the
 * type, and the callback picks how to read the reply. Query and list replies go through
 * ParserEngine, while add, cancel and bulk delete are judged by HTTP status alone. The single
 * BaseResult listener is cast back to the callback type the public method took, and failures of
 * every type go through the shared error-body parser.
 */
package com.peldavan.net.interf.impl;

import android.app.Activity;
import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.helper.FocusRequestHelper;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.CourseCollectListCallback;
import com.peldavan.net.callback.FocusListCallback;
import com.peldavan.net.callback.ResultCallback;
import com.peldavan.net.bean.CoursesListBean;

import java.util.ArrayList;
import java.util.List;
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
    /** 收藏的课程列表 **/
    public static final int TYPE_COLLECT_LIST = 1004;
    /** 批量取消收藏 **/
    public static final int TYPE_DELETE_COLLECTS = 1005;

    /** {@inheritDoc} */
    @Override
    public void addCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener) {
        // courseId travels in the constructor. The same argument is null for the list and
        // bulk-delete types, which do not read it.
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
        // No loader is passed, so a collect query never shows loading feedback.
        new CollectRequest(header, null, TYPE_QUERY_COLLECT, courseId, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getCollectList(HttpHeader header, Context context, boolean showLoading, int offset, int limit,
                               CourseCollectListCallback listener) {
        // Feedback is built only when showLoading is true and the context is an Activity;
        // otherwise loader is null and the list loads silently.
        LoadingDialogable loader = showLoading && context instanceof Activity ? FocusRequestHelper.from((Activity) context) : null;
        CollectRequest request = new CollectRequest(header, loader, TYPE_COLLECT_LIST, null, listener);
        // offset and limit are set before execute() because sendRequest reads them for
        // TYPE_COLLECT_LIST. For example, offset 20 and limit 10 reach getCourseCollectList as 20
        // and 10, unchanged.
        request.offset = offset;
        request.limit = limit;
        request.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void deleteCollect(HttpHeader header, LoadingDialogable loader, List<String> courseIds, ResultCallback listener) {
        CollectRequest request = new CollectRequest(header, loader, TYPE_DELETE_COLLECTS, null, listener);
        // The list is stored as given and read by sendRequest for deleteCourseCollects.
        request.courseIds = courseIds;
        request.execute();
    }

    /**
     * One request object per call; the type picks the endpoint in sendRequest and the handling
     * of the reply in the callback.
     */
    class CollectRequest extends AsyncRequest {
        /**
         * Which of courseId, offset and limit, or courseIds carries a value depends on type. The
         * fields a type does not use keep null or 0.
         */
        private BaseResult listener;
        private HttpHeader header;
        private int offset;
        private int limit;
        private List<String> courseIds;
        private LoadingDialogable loader;
        private int type;
        private String courseId;

        public CollectRequest(HttpHeader header, LoadingDialogable loader, int type, String courseId,
                              BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.courseId = courseId;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type that matches no case sends no request, and the listener is never called.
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
                case TYPE_COLLECT_LIST:
                    RequestEngine.getInstance().getCourseCollectList(header, offset, limit, callback);
                    break;
                case TYPE_DELETE_COLLECTS:
                    RequestEngine.getInstance().deleteCourseCollects(header, courseIds, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_QUERY_COLLECT:
                            // The CollectCallback here comes from queryCollect and receives
                            // whatever parserCourseFollow reports.
                            ParserEngine.getInstance().parserCourseFollow(responseJson, (CollectCallback) listener, tag);
                            break;
                        case TYPE_COLLECT_LIST:
                            // The list comes in the shape of the user's followed courses; its
                            // parser hands it on to the list's own callback.
                            final CourseCollectListCallback listCallback = (CourseCollectListCallback) listener;
                            // The FocusListCallback adapter overrides only onCourseFollowSuccess,
                            // and passes total, courses and tag to the list callback unchanged.
                            ParserEngine.getInstance().parserGetUserAllCourseFollow(responseJson, new FocusListCallback() {
                                @Override
                                public void onCourseFollowSuccess(int total, ArrayList<CoursesListBean> courses, String tag) {
                                    listCallback.onSuccess(total, courses, tag);
                                }
                            }, tag);
                            break;
                        case TYPE_DELETE_COLLECTS:
                            // Only a 204 reply reaches ResultCallback.onSuccess; the body is not
                            // parsed.
                            if (code == 204) {
                                ((ResultCallback) listener).onSuccess(tag);
                            }
                            break;
                        case TYPE_ADD_COLLECT:
                            // Adding counts as success on 201, cancelling on 204; the body is
                            // not read.
                            if (code == 201) {
                                ((CollectCallback) listener).onSuccess(tag);
                            }
                            break;
                        case TYPE_CANCEL_COLLECT:
                            if (code == 204) {
                                ((CollectCallback) listener).onSuccess(tag);
                            }
                            break;
                    }
                } catch (ParserException e) {
                    // A ParserException gives 607 and a JSONException gives 700. The status-only
                    // branches never call a parser, so only the query and list types can land
                    // here.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // Error bodies of all five types are parsed for errcode, with the same 607 and
                    // 700 mapping, before super.onFailure runs.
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
            // loader is null for queryCollect, and for getCollectList without an Activity or with
            // showLoading false. In those cases these hooks do nothing.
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
