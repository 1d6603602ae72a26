/*
 * One call keyed by a course's String id, answered through CourseTeachersCallback, with no loading
 * view.
 */
package com.peldavan.net.interf;

import com.peldavan.net.callback.CourseTeachersCallback;

import netutils.http.HttpHeader;

/**
 * A course's teachers.
 */
public interface TeacherApi {

    void getTeachers(HttpHeader header, String courseId, CourseTeachersCallback listener);
}
