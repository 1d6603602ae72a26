package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseProgressCallback;

import netutils.http.HttpHeader;

/**
 * Hands the server a learning record kept on the device for a course; the callback hears the
 * status the server answers (204 once it is stored).
 */
public interface ProgressApi {

    void submitProgress(HttpHeader header, String courseId, String record, CourseProgressCallback listener);
}
