package com.peldavan.mobile.gui;

import com.peldavan.net.callback.CollectCallback;

/**
 * Whether the user has collected the course of the older course introduction: the server's
 * answer (an empty status means collected) is kept for the user and shown on the icon.
 */
class CollectStatusCallback extends CollectCallback {

    private final CourseIntroduceActivity activity;

    CollectStatusCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuerySuccess(String status, String tag) {
        activity.saveReqSuccLog(tag);
        activity.collected = "".equals(status);
        if (activity.collected) {
            activity.courseCollect.saveOne(activity.uid, activity.courseId);
        } else {
            activity.courseCollect.deleteOne(activity.uid, activity.courseId);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCollectIcon();
            }
        });
    }
}
