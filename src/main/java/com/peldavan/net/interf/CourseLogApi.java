package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseLogCallback;

import netutils.http.HttpHeader;

/**
 * Tells the server the user entered a course (the course's summary of the user's visits); the
 * same call stands under the names its callers use.
 */
public interface CourseLogApi {

    void report(HttpHeader header, String courseId, CourseLogCallback listener);

    /** Same as report. */
    void sendCourseLog(HttpHeader header, String courseId, CourseLogCallback listener);

    /** Same as report. */
    void getCourseState(HttpHeader header, String courseId, CourseLogCallback listener);
}
