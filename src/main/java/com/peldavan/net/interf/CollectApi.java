package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.CourseCollectListCallback;
import com.peldavan.net.callback.ResultCallback;

import java.util.List;

import com.peldavan.net.callback.CollectCallback;

import netutils.http.HttpHeader;

/**
 * Collecting (following) a course: adding, cancelling and asking whether the user has collected it.
 */
public interface CollectApi {

    void addCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener);

    void cancelCollect(HttpHeader header, LoadingDialogable loader, String courseId, CollectCallback listener);

    void queryCollect(HttpHeader header, String courseId, CollectCallback listener);

    /** A page (offset, limit) of the user's collected courses; a loading dialog shows over the screen when showLoading. */
    void getCollectList(HttpHeader header, Context context, boolean showLoading, int offset, int limit,
                        CourseCollectListCallback listener);

    /** Cancels collecting the courses of these ids at once. */
    void deleteCollect(HttpHeader header, LoadingDialogable loader, List<String> courseIds, ResultCallback listener);
}
