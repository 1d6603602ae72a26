package com.peldavan.net.interf;

import com.peldavan.net.bean.GetSearchResultRequestBean;
import com.peldavan.net.callback.SearchHotCallback;
import com.peldavan.net.callback.SearchResultCallback;

import netutils.http.HttpHeader;

/**
 * Course search: a page of the courses that hold a keyword, and the hot keywords offered before
 * the user types.
 */
public interface SearchApi {

    void getSearchResult(HttpHeader header, GetSearchResultRequestBean bean, LoadingDialogable loader,
                         SearchResultCallback listener);

    void requestSearchResult(HttpHeader header, GetSearchResultRequestBean bean, LoadingDialogable loader,
                             SearchResultCallback listener);

    void requestKeywords(HttpHeader header, LoadingDialogable loader, SearchHotCallback listener);
}
