package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.callback.CourseDetailCallback;

import de.greenrobot.event.EventBus;

/**
 * The course of the older course introduction: kept in the database (with the time it was
 * fetched) and handed to the page as an event, which fills it in.
 */
class CourseDetailLoadCallback extends CourseDetailCallback {

    private final CourseIntroduceActivity activity;

    CourseDetailLoadCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetCourseDetailDataBean bean, String tag) {
        activity.saveReqSuccLog(tag);
        TableCourse course = new TableCourse();
        course.convertData(bean);
        if (course.saveOne()) {
            activity.visitRecord.saveOne(activity.courseDetailVisit);
        }
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(1, msg, tag);
    }
}
