package com.peldavan.net.interf;

import com.peldavan.net.bean.GetAllCoursesRequestBean;
import com.peldavan.net.callback.AllCoursesCallback;
import com.peldavan.net.callback.CourseUpdateCallback;

import netutils.http.HttpHeader;

/**
 * Courses in general: a course's notices (updates) since a time in milliseconds, and a page of
 * all courses (of some categories, of a course type).
 */
public interface CourseEngineApi {

    void getCourseUpdates(HttpHeader header, LoadingDialogable loader, String courseId, String since,
                          CourseUpdateCallback listener);

    void getAllCourses(HttpHeader header, LoadingDialogable loader, GetAllCoursesRequestBean bean,
                       AllCoursesCallback listener);
}
