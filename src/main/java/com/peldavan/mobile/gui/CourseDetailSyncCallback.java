package com.peldavan.mobile.gui;

import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.SyncMoreCourseDataBean;
import com.peldavan.net.callback.SyncCourseCallback;

/**
 * The place the server keeps for the user in the older course page's course: it becomes the
 * page's place (chapter, sequence and their positions) before the chapters load. Whatever the
 * answer, the chapters are loaded next; after an error the stored place read before the request
 * stays.
 */
class CourseDetailSyncCallback extends SyncCourseCallback {

    private final CourseDetailActivity activity;

    CourseDetailSyncCallback(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final SyncMoreCourseDataBean bean, String tag) {
        activity.saveReqSuccLog(tag);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    activity.chapterId = bean.getStrChapterID();
                    activity.sequenceId = bean.getStrSequentialID();
                    activity.chapterPosition = bean.getIntChapterPosition();
                    activity.sequencePosition = bean.getIntSequentialPosition();
                    activity.courseSync.setTimeSync(Utils.date2timeStampNotISO8601(bean.getLongLastModify()));
                }
                activity.getDataFromNet();
            }
        });
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(code, msg, tag);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getDataFromNet();
            }
        });
    }
}
