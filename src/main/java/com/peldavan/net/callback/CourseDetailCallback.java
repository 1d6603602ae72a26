package com.peldavan.net.callback;

import com.peldavan.net.bean.GetCourseDetailDataBean;

/**
 * @ClassName: CourseDetailCallback
 */
public abstract class CourseDetailCallback extends BaseResult {

    public void onSuccess(GetCourseDetailDataBean bean, String tag) {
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
            onAuthError(code, msg, tag);
            onNetworkError(code, msg, tag);
        } else {
            onServerError(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onAuthError(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onServerError(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onNetworkError(int code, String msg, String tag) {
    }
}
