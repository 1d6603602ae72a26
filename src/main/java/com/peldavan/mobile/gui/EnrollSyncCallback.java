/*
 * Handles the enrolment query for CourseIntroduceActivity: it updates the local course sync record
 * and the activity's course status, then on every outcome posts a CourseStatusEvent with the
 * status that results. Success stores the record under the key uid#courseId, server code 30002
 * deletes it, and other errors leave the status as it was. Every callback writes a request log
 * first.
 */
package com.peldavan.mobile.gui;

import com.peldavan.mobile.eventbus.CourseStatusEvent;
import com.peldavan.net.bean.GetCourseEnrollDataBean;
import com.peldavan.net.callback.EnrollCallback;

import de.greenrobot.event.EventBus;

/**
 * Whether the user is enrolled in the older course introduction's course: an enrolment is kept
 * as the course's sync record, "not enrolled" (30002) drops it, and the page hears the resulting
 * course status.
 */
class EnrollSyncCallback extends EnrollCallback {

    private final CourseIntroduceActivity activity;

    EnrollSyncCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuerySuccess(String tag, GetCourseEnrollDataBean bean) {
        activity.saveReqSuccLog(tag);
        activity.courseSync.convert(activity.course, activity.uid);
        // For example, uid 7 and course 42 give "7#42", and insert is given the same value as the
        // unionKey to match.
        activity.courseSync.setUnionKey(activity.uid + "#" + activity.courseId);
        activity.courseSync.setVerified(String.valueOf(bean.isVerified()));
        activity.courseSync.timeMark = System.currentTimeMillis();
        activity.courseSync.insert(true, "unionKey", activity.courseSync.getUnionKey());
        activity.courseStatus.setEnrollStatus(true);
        postStatus();
    }

    @Override
    public void onServerError(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        if (code == 30002) {
            // The key is set the same way as on success before deleteCourse runs.
            activity.courseSync.setUnionKey(activity.uid + "#" + activity.courseId);
            activity.courseSync.deleteCourse();
            activity.courseStatus.setEnrollStatus(false);
        }
        postStatus();
    }

    @Override
    public void onFailure(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        postStatus();
    }

    @Override
    public void onException(int code, String msg, String tag) {
        activity.saveReqErrLog(1, msg, tag);
        postStatus();
    }

    /**
     * Called on every path, failures included, so the page always hears a status, unchanged when
     * the query failed.
     */
    private void postStatus() {
        CourseStatusEvent event = new CourseStatusEvent();
        event.setStatus(activity.courseStatus.getCourseStatus());
        EventBus.getDefault().post(event);
    }
}
