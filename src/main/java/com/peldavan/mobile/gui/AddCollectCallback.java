package com.peldavan.mobile.gui;

import com.peldavan.mobile.R;
import com.peldavan.net.callback.CollectCallback;

/**
 * The older course introduction's collect request: once the server has it, the collect is kept
 * for the user and the icon shows it; a failure says so.
 */
class AddCollectCallback extends CollectCallback {

    private final CourseIntroduceActivity activity;

    AddCollectCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tag) {
        activity.saveReqSuccLog(tag);
        activity.courseCollect.saveOne(activity.uid, activity.courseId);
        activity.collected = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateCollectIcon();
            }
        });
    }

    @Override
    public void onError(int code, String msg, String tag) {
        super.onError(code, msg, tag);
        activity.saveReqErrLog(1, msg, tag);
        activity.sendErrorToast(activity.getString(R.string.toast_add_collect_fail));
    }
}
