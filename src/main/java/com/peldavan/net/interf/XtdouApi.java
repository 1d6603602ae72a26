package com.peldavan.net.interf;

import com.peldavan.net.callback.PointListCallback;

import netutils.http.HttpHeader;

/**
 * The user's points (学糖豆) records, newest first, page by page; type 1 is every record.
 */
public interface XtdouApi {

    void getXtdouDetail(HttpHeader header, LoadingDialogable loader, boolean showLoading, int offset, int limit,
                        int type, PointListCallback listener);
}
