/*
 * Callback for the course-teachers request. On success it turns the server list into TableTeacher
 * rows for the page's course, stores them, and hands them to the page on the UI thread, where
 * updateTeacherSection shows them. Errors run the base handling and then log the error with code
 * 1.
 */
package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.newtable.TableTeacher;
import com.peldavan.net.bean.GetCourseTeachersBean;
import com.peldavan.net.callback.CourseTeachersCallback;

import db.utils.DBUtils;

import java.util.ArrayList;

/**
 * The teachers of the older course introduction's course: kept in the database (with the time
 * they were fetched) and shown.
 */
class CourseDetailCallback extends CourseTeachersCallback {

    private final CourseIntroduceActivity activity;

    CourseDetailCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<GetCourseTeachersBean> list, String tag) {
        activity.saveReqSuccLog(tag);
        final ArrayList<TableTeacher> teachers = TableTeacher.buildDataList(list, activity.courseId);
        // The visit time is saved when the list is empty or when at least one row was inserted. An
        // empty answer therefore still counts as fetched, while a non-empty list that inserts no
        // rows does not.
        if (teachers.size() == 0 || DBUtils.insertAll(teachers, "unionKey") > 0) {
            activity.visitRecord.saveOne(activity.teacherVisit);
        }
        // The page's teachers field and its section are changed only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.teachers = teachers;
                activity.updateTeacherSection();
            }
        });
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(1, msg, tag);
    }
}
