package com.peldavan.net.callback;

import com.peldavan.net.bean.CourseWithCategoryBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.OrgCourseDataBean;

/**
 * @ClassName: OrgListener
 */
public abstract class OrgListener extends OrgResult {

    /** Hands on to getSuccData, the name call sites override. */
    public void onCourseWithCategorySuccess(CourseWithCategoryBean bean, String tag) {
        getSuccData(bean, tag);
    }

    /** Hands on to getSuccData, the name call sites override. */
    public void onOrgCourseSuccess(OrgCourseDataBean bean, String tag) {
        getSuccData(bean, tag);
    }

    /** Hands on to getSuccData, the name call sites override. */
    public void onNetMessageSuccess(NetMessageDataBean bean, String tag) {
        getSuccData(bean, tag);
    }

    public void getSuccData(CourseWithCategoryBean bean, String tag) {
    }

    public void getSuccData(OrgCourseDataBean bean, String tag) {
    }

    public void getSuccData(NetMessageDataBean bean, String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            getErrData(code, msg, tag);
        } else if (isParserError(code)) {
            getExceptionData(code, msg, tag);
        } else {
            getParserErrData(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void getErrData(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void getParserErrData(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void getExceptionData(int code, String msg, String tag) {
    }
}
