package com.peldavan.net.callback;

import com.peldavan.net.bean.GetHotCoursesDataBean;

import java.util.ArrayList;

/**
 * @ClassName: HotCoursesCallback
 */
public abstract class HotCoursesCallback extends BaseResult {

    public void onSuccess(ArrayList<GetHotCoursesDataBean> courses, String tag) {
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
