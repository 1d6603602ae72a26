package com.peldavan.net.callback;

import com.peldavan.net.bean.CourseRemindBean;

/**
 * @ClassName: RemindCallback
 */
public abstract class RemindCallback extends BaseResult {

    /** Hands on to onSuccess, the name call sites override. */
    public void onGetRemindSuccess(String status, String tag) {
        onSuccess(status, tag);
    }

    public void onSuccess(String status, String tag) {
    }

    /** Hands on to onSuccess, the name call sites override. */
    public void onSetRemindSuccess(CourseRemindBean bean, String tag) {
        onSuccess(bean, tag);
    }

    public void onSuccess(CourseRemindBean bean, String tag) {
    }

    /** Hands on to onChangeSuccess, the name call sites override. */
    public void onSuccess() {
        onChangeSuccess();
    }

    public void onChangeSuccess() {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onException(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
