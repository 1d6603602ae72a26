package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseExamsCallback;

import netutils.http.HttpHeader;

/**
 * A course's graded sequences with the user's points and whether the course is passed.
 */
public interface ExamApi {

    void fetchCourseExams(HttpHeader header, LoadingDialogable loader, String courseId, CourseExamsCallback listener);
}
