/*
 * Abstract BaseResult callback with three separate empty success hooks: one for a focus orgs bean,
 * one for a focus staffs bean and one for a course list.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.FocusOrgsDataBean;
import com.peldavan.net.bean.FocusStaffsDataBean;

import java.util.ArrayList;

/**
 * @ClassName: FocusListCallback
 */
public abstract class FocusListCallback extends BaseResult {

    public void onFocusOrgsSuccess(FocusOrgsDataBean bean, String tag) {
    }

    public void onFocusStaffsSuccess(FocusStaffsDataBean bean, String tag) {
    }

    /**
     * Only this hook also carries a total, and it comes before the list.
     */
    public void onCourseFollowSuccess(int total, ArrayList<CoursesListBean> courses, String tag) {
    }
}
