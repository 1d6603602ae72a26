package com.peldavan.net.callback;

import com.peldavan.net.bean.CoursesListBean;

import java.util.ArrayList;

/**
 * @ClassName: CourseCollectListCallback
 */
public abstract class CourseCollectListCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<CoursesListBean> courses, String tag) {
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

    /** Reached when the HTTP call failed or the server returned an error. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
