package com.peldavan.mobile.gui;

import com.peldavan.mobile.R;
import com.peldavan.net.callback.CollectCallback;

/**
 * The older course introduction's request to cancel a collect: once the server has it, the
 * collect is dropped for the user and the icon shows it; a failure says so.
 */
class CancelCollectCallback extends CollectCallback {

    private final CourseIntroduceActivity activity;

    CancelCollectCallback(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tag) {
        activity.saveReqSuccLog(tag);
        activity.courseCollect.deleteOne(activity.uid, activity.courseId);
        activity.collected = false;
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
        activity.sendErrorToast(activity.getString(R.string.toast_cancel_collect_fail));
    }
}
