/*
 * Abstract callback with four empty success hooks, one per reply bean, each with the tag.
 * StaffCallback extends it and sends three of them on to its getSuccData overloads.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.NetMessageDataBean;
import com.peldavan.net.bean.StaffDataBean;
import com.peldavan.net.bean.StaffDetailCourseListBean;
import com.peldavan.net.bean.StaffDetailDataBean;

/**
 * @ClassName: StaffListCallback
 */
public abstract class StaffListCallback extends BaseResult {

    /**
     * StaffCallback leaves this hook as it is, so a subclass overrides it directly.
     */
    public void onStaffsSuccess(StaffDataBean bean, String tag) {
    }

    public void onStaffCoursesSuccess(StaffDetailCourseListBean bean, String tag) {
    }

    public void onStaffDetailSuccess(StaffDetailDataBean bean, String tag) {
    }

    public void onNetMessageSuccess(NetMessageDataBean bean, String tag) {
    }
}
