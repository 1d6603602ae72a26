package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseChapterFreeCallback;

import netutils.http.HttpHeader;

/**
 * Asks the server whether a course, or one chapter of it, is free to watch.
 */
public interface CourseChapterIsFreeApi {

    void getCourseIsFree(HttpHeader header, String courseId, CourseChapterFreeCallback listener);

    void getCourseChapterIsFree(HttpHeader header, String courseId, String chapterId, CourseChapterFreeCallback listener);
}
