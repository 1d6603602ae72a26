/*
 * Abstract BaseResult callback with four empty success hooks, one per bean type and each with a
 * tag, so a subclass overrides only the ones it needs.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.CollegesDataBean;
import com.peldavan.net.bean.CourseWithCategoryBean;
import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.OrgCourseDataBean;

/**
 * @ClassName: OrgResult
 */
public abstract class OrgResult extends BaseResult {

    /**
     * OrgListener sends the other three hooks on to getSuccData but leaves this one empty.
     */
    public void onCollegesSuccess(CollegesDataBean bean, String tag) {
    }

    public void onCourseWithCategorySuccess(CourseWithCategoryBean bean, String tag) {
    }

    public void onOrgCourseSuccess(OrgCourseDataBean bean, String tag) {
    }

    public void onNetMessageSuccess(NetMessageDataBean bean, String tag) {
    }
}
