package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.bean.CategoryFilterReqBean;
import com.peldavan.net.callback.CategoryCallback;
import com.peldavan.net.callback.CategoryFilterCoursesCallback;

import netutils.http.HttpHeader;

/**
 * The category screen's filters: the tree of organisations, their categories, course modes,
 * credentials and processes (sent again only when the server's version differs from the one
 * given; a loading dialog shows over the screen when showLoading), and a page of the courses that pass the chosen filters.
 */
public interface CategoryFilterApi {

    void getFilteredCourses(HttpHeader header, LoadingDialogable loader, CategoryFilterReqBean bean,
                            CategoryFilterCoursesCallback listener);

    void getOrgList(HttpHeader header, Context context, boolean showLoading, int version, CategoryCallback listener);
}
