/*
 * Runs two category requests through one request class chosen by a type code: a filtered course
 * list, and the organisation category tree. Each public method builds a CategoryFilterRequest,
 * fills in the one extra field its endpoint needs, and calls execute(). sendRequest and the
 * callback switch on the same type, so an endpoint and its parser always go together. Each parser
 * casts the shared BaseResult listener back to the callback type its public method took. Failure
 * replies of both types go through the shared error-body parser.
 */
package com.peldavan.net.interf.impl;

import android.app.Activity;
import android.content.Context;

import com.peldavan.base.AsyncRequest;
import com.peldavan.mobile.gui.helper.FocusRequestHelper;
import com.peldavan.net.bean.CategoryFilterReqBean;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.CategoryCallback;
import com.peldavan.net.callback.CategoryFilterCoursesCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.CategoryFilterApi;
import com.peldavan.net.interf.LoadingDialogable;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;
import org.json.JSONException;

/**
 * @ClassName: CategoryFilterImpl
 */
public class CategoryFilterImpl implements CategoryFilterApi {

    /** 筛选课程 **/
    public static final int TYPE_FILTER_COURSES = 1001;
    /** 机构分类树 **/
    public static final int TYPE_ORG_LIST = 1002;

    /** {@inheritDoc} */
    @Override
    public void getFilteredCourses(HttpHeader header, LoadingDialogable loader, CategoryFilterReqBean bean,
                                   CategoryFilterCoursesCallback listener) {
        // The bean is set directly on the request after construction and before execute(), because
        // sendRequest reads it.
        CategoryFilterRequest request = new CategoryFilterRequest(header, loader, TYPE_FILTER_COURSES, listener);
        request.bean = bean;
        request.execute();
    }

    /** {@inheritDoc} */
    @Override
    public void getOrgList(HttpHeader header, Context context, boolean showLoading, int version, CategoryCallback listener) {
        // A loading indicator is built only when showLoading is true and the context is an
        // Activity. For example, an application context with showLoading true yields a null
        // loader, and the request runs without feedback.
        LoadingDialogable loader = showLoading && context instanceof Activity ? FocusRequestHelper.from((Activity) context) : null;
        CategoryFilterRequest request = new CategoryFilterRequest(header, loader, TYPE_ORG_LIST, listener);
        // version is set before execute() and passed on unchanged to getCourseFilterCategory.
        request.version = version;
        request.execute();
    }

    /**
     * bean is read only for TYPE_FILTER_COURSES, and version only for TYPE_ORG_LIST. Whichever is
     * not set keeps its default of null or 0.
     */
    class CategoryFilterRequest extends AsyncRequest {
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        private CategoryFilterReqBean bean;
        private int version;

        public CategoryFilterRequest(HttpHeader header, LoadingDialogable loader, int type, BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // A type other than the two constants sends nothing, so the callback is never invoked.
            switch (type) {
                case TYPE_FILTER_COURSES:
                    RequestEngine.getInstance().getFilteredCourses(header, bean, callback);
                    break;
                case TYPE_ORG_LIST:
                    RequestEngine.getInstance().getCourseFilterCategory(header, version, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_FILTER_COURSES:
                            // getFilteredCourses pairs this type with a
                            // CategoryFilterCoursesCallback, which is what makes this cast hold.
                            ParserEngine.getInstance().parserCategoryFilterCourses(responseJson, (CategoryFilterCoursesCallback) listener, tag);
                            break;
                        case TYPE_ORG_LIST:
                            // Likewise, getOrgList pairs TYPE_ORG_LIST with a CategoryCallback.
                            ParserEngine.getInstance().getCategoryData(responseJson, (CategoryCallback) listener, tag);
                            break;
                    }
                } catch (ParserException e) {
                    // Parse errors of either type map to 607 and JSON errors to 700, both with the
                    // request's tag.
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
            }

            @Override
            public void onFailure(int code, String message, String tag) {
                // 解析 errcode
                try {
                    // The listener gets the errcode read from the failure body before
                    // super.onFailure runs.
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
            // loader may be null (see getOrgList). In that case these hooks show and hide nothing.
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
