package com.peldavan.net.callback;

import com.peldavan.net.bean.GetCourseExamsDataBean;

/**
 * @ClassName: CourseExamsCallback
 */
public abstract class CourseExamsCallback extends BaseResult {

    public void onSuccess(GetCourseExamsDataBean bean, String tag) {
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
        } else {
            onFailure(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed or the server returned an error reply. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
