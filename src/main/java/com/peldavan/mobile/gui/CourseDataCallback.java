package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.mobile.eventbus.MyCourseRefreshEvent;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.callback.RecentCoursesCallback;

import de.greenrobot.event.EventBus;

/**
 * The home screen's course request: the user's recent courses are stored, and the course list is
 * asked to reload while the home screen is still there.
 */
public class CourseDataCallback extends RecentCoursesCallback {

    private final HomeActivity activity;

    public CourseDataCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetRecentCoursesBean bean, String tag) {
        new TableCourse().saveRecentCourse(bean);
        if (!activity.isFinishing()) {
            EventBus.getDefault().post(new MyCourseRefreshEvent("refreshMyCourseOpen"));
        }
    }

    @Override
    public void onError(int code, String msg, String tag) {
        activity.saveReqErrLog(code, msg, tag);
    }
}
