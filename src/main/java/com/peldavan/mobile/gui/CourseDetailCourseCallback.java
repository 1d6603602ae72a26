package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.callback.CourseDetailCallback;

/**
 * The older course page's course fetched by id: it is stored (by course id) and becomes the
 * page's course, whose name, picture and title sharing and the stored place use.
 */
class CourseDetailCourseCallback extends CourseDetailCallback {

    private final CourseDetailActivity activity;

    CourseDetailCourseCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetCourseDetailDataBean bean, String tag) {
        activity.saveReqSuccLog(tag);
        final TableCourse course = new TableCourse();
        course.convertData(bean);
        course.saveOne();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.course = course;
            }
        });
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(code, msg, tag);
    }
}
