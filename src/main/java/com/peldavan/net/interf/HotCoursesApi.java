package com.peldavan.net.interf;

import com.peldavan.net.callback.HotCoursesCallback;

import netutils.http.HttpHeader;

/**
 * The courses most enrolled in.
 */
public interface HotCoursesApi {

    void getHotCourses(HttpHeader header, HotCoursesCallback listener);

    /** The same, with the loader shown while the request runs. */
    void getHotCourses(HttpHeader header, LoadingDialogable loader, HotCoursesCallback listener);
}
