/*
 * On success, onQuerySuccess rebuilds the activity's shared courseSync record from the course and
 * uid, keys it, stamps it and stores it. It then marks the shared courseStatus as enrolled and
 * posts a CourseStatusEvent. The three failure paths each log the request and show a toast, and
 * only getErrData shows the server's own text.
 */
package com.peldavan.mobile.gui;

import com.peldavan.mobile.R;
import com.peldavan.mobile.eventbus.CourseStatusEvent;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.callback.EnrollCallback;

import de.greenrobot.event.EventBus;

/**
 * Enrolling from the older course introduction: the enrolment is kept as the course's sync record
 * and the page hears the new course status; a refusal shows the server's message, other failures
 * a fixed one.
 */
class SubmitCourseCallback extends EnrollCallback {

    private final CourseIntroduceActivity activity;

    SubmitCourseCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuerySuccess(String tag, GetCourseEnrollDataBean bean) {
        activity.saveReqSuccLog(tag);
        activity.courseSync.convert(activity.course, activity.uid);
        // The key joins user and course, so each user keeps one record per course; uid "u1" and
        // course "c9" give "u1#c9".
        activity.courseSync.setUnionKey(activity.uid + "#" + activity.courseId);
        activity.courseSync.timeSync = System.currentTimeMillis();
        activity.courseSync.timeMark = 0L;
        activity.courseSync.insert(true, "unionKey", activity.courseSync.getUnionKey());
        // The status is set before the event is built so that the posted status already counts the
        // course as enrolled.
        activity.courseStatus.setEnrollStatus(true);
        CourseStatusEvent event = new CourseStatusEvent();
        event.setStatus(activity.courseStatus.getCourseStatus());
        EventBus.getDefault().post(event);
    }

    @Override
    public void getErrData(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        // The server's message is shown as it comes, with no fallback text.
        activity.sendErrorToast(msg);
    }

    @Override
    public void onFailure(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        activity.sendErrorToast(activity.getString(R.string.text_submit_course_fail));
    }

    @Override
    public void onException(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        activity.sendErrorToast(activity.getString(R.string.text_submit_course_fail));
    }
}
