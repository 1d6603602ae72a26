package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseUpdateCallback;

import netutils.http.HttpHeader;

/**
 * A course's notices (updates) since a time in milliseconds.
 */
public interface CourseEngineApi {

    void getCourseUpdates(HttpHeader header, LoadingDialogable loader, String courseId, String since,
                          CourseUpdateCallback listener);
}
