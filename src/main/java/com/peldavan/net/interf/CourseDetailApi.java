package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseDetailCallback;

import netutils.http.HttpHeader;

/**
 * One course's introduction: its data, teachers, chapter outline and questions.
 */
public interface CourseDetailApi {

    void getCourseDetail(HttpHeader header, String courseId, LoadingDialogable loader, CourseDetailCallback listener);

    /** Same as getCourseDetail. */
    void fetch(HttpHeader header, String courseId, LoadingDialogable loader, CourseDetailCallback listener);
}
