/*
 * Declares the calls behind the organisation and teacher screens. Every call takes a header, a
 * context and a LoadingDialogable. Organisation and course-by-category calls answer through
 * OrgListener, and teacher calls answer through StaffCallback. List calls page by pageIndex and
 * pageCount, and a single teacher or organisation is picked by an int id. Following comes in post
 * and delete pairs.
 */
package com.peldavan.net.interf;

import android.content.Context;

import com.peldavan.net.callback.OrgListener;
import com.peldavan.net.callback.StaffCallback;

import netutils.http.HttpHeader;

/**
 * Organisations and teachers: their lists, their pages and courses, and following them.
 */
public interface HpCollegesApi {

    void getOrgsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                     OrgListener listener);

    /**
     * Adds a keyword and a category string to the paging, yet answers through OrgListener like the
     * organisation calls.
     */
    void getCourseWithCategoryData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex,
                                   int pageCount, String keyword, String category, OrgListener listener);

    /**
     * Takes a type string and no paging values.
     */
    void getOrgCourseData(HttpHeader header, Context context, LoadingDialogable loader, String type,
                          OrgListener listener);

    /**
     * Pairs paging with the type string that getOrgCourseData takes alone.
     */
    void getMoreOrgsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                         String type, OrgListener listener);

    void getStaffsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                       StaffCallback listener);

    void getStaffDataWithId(HttpHeader header, Context context, LoadingDialogable loader, int id,
                            StaffCallback listener);

    /**
     * Paged like getStaffsData, for the teacher with this int id.
     */
    void getStaffCoursesDataWithId(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex,
                                   int pageCount, int id, StaffCallback listener);

    /**
     * Follow and unfollow of a teacher share the id and the StaffCallback.
     */
    void postStaffFollowWithStaffId(HttpHeader header, Context context, LoadingDialogable loader, int id,
                                    StaffCallback listener);

    void deleteStaffFollowWithStaffId(HttpHeader header, Context context, LoadingDialogable loader, int id,
                                      StaffCallback listener);

    /**
     * Follow and unfollow of an organisation share the id and the OrgListener.
     */
    void postOrgFollowWithOrgId(HttpHeader header, Context context, LoadingDialogable loader, int id,
                                OrgListener listener);

    void deleteOrgFollowWithOrgId(HttpHeader header, Context context, LoadingDialogable loader, int id,
                                  OrgListener listener);

    /**
     * Teacher counterpart of getMoreOrgsData: paging plus a type string.
     */
    void getMoreStaffsData(HttpHeader header, Context context, LoadingDialogable loader, int pageIndex, int pageCount,
                           String type, StaffCallback listener);
}
