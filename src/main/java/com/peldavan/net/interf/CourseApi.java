package com.peldavan.net.interf;

import com.peldavan.net.callback.RecentCoursesCallback;

import netutils.http.HttpHeader;

/**
 * The user's courses, most recently entered first.
 */
public interface CourseApi {

    void request(HttpHeader header, RecentCoursesCallback listener);
}
