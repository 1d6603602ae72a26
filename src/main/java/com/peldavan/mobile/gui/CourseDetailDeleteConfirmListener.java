package com.peldavan.mobile.gui;

import com.peldavan.mobile.bean.newtable.TableCourseSync;
import com.peldavan.mobile.eventbus.RefreshEvent;
import com.peldavan.mobile.gui.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

/**
 * The answer to "delete this course?" on the older course page: on confirm the course leaves the
 * user's courses on this device (its sync row), the course lists are told to refresh and the page
 * closes without writing its place back.
 */
class CourseDetailDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    private final CourseDetailActivity activity;

    CourseDetailDeleteConfirmListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String content) {
    }

    @Override
    public void onConfirm() {
        new TableCourseSync().deleteCourseSync(activity.uid, activity.courseId);
        // onPause would store the place again and bring the row back
        activity.hasPendingSync = false;
        EventBus.getDefault().post(new RefreshEvent("refreshMyCourseOpen"));
        EventBus.getDefault().post(new RefreshEvent("refreshMyCourseFinish"));
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
