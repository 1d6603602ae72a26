/*
 * Runs course searches and hot-keyword lookups through one request class. getSearchResult and
 * requestSearchResult make the same call; requestKeywords sends no bean. The SearchRequest type
 * picks RequestEngine.getSearchResult or getSearchHot, and on success parserSearchResultData or
 * parserGetSearchHot, casting the shared BaseResult listener to the matching callback. Failure
 * messages go to parserErrData, parse exceptions become onError with 607 or 700, and a non-null
 * loader is shown and dismissed around the request.
 */
package com.peldavan.net.interf.impl;

import com.peldavan.base.AsyncRequest;
import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.callback.BaseResult;
import com.peldavan.net.callback.SearchHotCallback;
import com.peldavan.net.callback.SearchResultCallback;
import com.peldavan.net.engine.ParserEngine;
import com.peldavan.net.engine.RequestEngine;
import com.peldavan.net.exception.ParserException;
import com.peldavan.net.interf.LoadingDialogable;
import com.peldavan.net.interf.SearchApi;

import netutils.engine.NetReqCallBack;
import netutils.http.HttpHeader;
import org.json.JSONException;

/**
 * @ClassName: SearchImpl
 */
public class SearchImpl implements SearchApi {

    /** 搜索课程 **/
    public static final int TYPE_SEARCH = 1001;
    /** 热门搜索词 **/
    public static final int TYPE_HOT_KEYWORDS = 1002;

    /** {@inheritDoc} */
    @Override
    public void getSearchResult(HttpHeader header, GetSearchResultRequestBean bean, LoadingDialogable loader,
                                SearchResultCallback listener) {
        // The public methods take the bean before the loader, while the constructor takes the
        // loader first, so the two are swapped here.
        new SearchRequest(header, loader, TYPE_SEARCH, bean, listener).execute();
    }

    /** {@inheritDoc} */
    @Override
    public void requestSearchResult(HttpHeader header, GetSearchResultRequestBean bean, LoadingDialogable loader,
                                    SearchResultCallback listener) {
        // Same request as getSearchResult, with the same arguments.
        getSearchResult(header, bean, loader, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void requestKeywords(HttpHeader header, LoadingDialogable loader, SearchHotCallback listener) {
        // The hot-keyword lookup sends no body, so bean is null.
        new SearchRequest(header, loader, TYPE_HOT_KEYWORDS, null, listener).execute();
    }

    /**
     * One request object per call. The type decides the endpoint and the parser, and the
     * listener's real class has to match the type for the cast on success.
     */
    class SearchRequest extends AsyncRequest {
        /**
         * Holds a SearchResultCallback for searches or a SearchHotCallback for keywords.
         */
        private BaseResult listener;
        private HttpHeader header;
        private LoadingDialogable loader;
        private int type;
        /**
         * Null for hot-keyword lookups.
         */
        private GetSearchResultRequestBean bean;

        public SearchRequest(HttpHeader header, LoadingDialogable loader, int type, GetSearchResultRequestBean bean,
                             BaseResult listener) {
            this.header = header;
            this.loader = loader;
            this.type = type;
            this.bean = bean;
            this.listener = listener;
        }

        /** {@inheritDoc} */
        @Override
        protected void sendRequest() {
            // No default branch: any other type sends nothing.
            switch (type) {
                case TYPE_SEARCH:
                    RequestEngine.getInstance().getSearchResult(header, bean, callback);
                    break;
                case TYPE_HOT_KEYWORDS:
                    RequestEngine.getInstance().getSearchHot(header, callback);
                    break;
            }
        }

        private NetReqCallBack callback = new NetReqCallBack() {
            @Override
            public void onSuccess(int code, String responseJson, String tag) {
                try {
                    switch (type) {
                        case TYPE_SEARCH:
                            // The cast holds because only getSearchResult, directly or through
                            // requestSearchResult, creates this type, and it takes a
                            // SearchResultCallback.
                            ParserEngine.getInstance().parserSearchResultData(responseJson, (SearchResultCallback) listener, tag);
                            break;
                        case TYPE_HOT_KEYWORDS:
                            // The cast holds because only requestKeywords creates this type, and
                            // it takes a SearchHotCallback.
                            ParserEngine.getInstance().parserGetSearchHot(responseJson, (SearchHotCallback) listener, tag);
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
                    // The failure message is parsed as an error body for the same listener.
                    ParserEngine.getInstance().parserErrData(message, tag, listener);
                } catch (ParserException e) {
                    listener.onError(607, e.getMessage(), tag);
                } catch (JSONException e) {
                    listener.onError(700, e.getMessage(), tag);
                }
                // Runs after the error body has been handled, whether or not parsing threw.
                super.onFailure(code, message, tag);
            }
        };

        /** {@inheritDoc} */
        @Override
        protected void showLoading() {
            // A null loader means the search runs with no dialog.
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
