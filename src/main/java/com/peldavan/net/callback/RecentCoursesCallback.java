/*
 * Abstract BaseResult callback whose empty success hook receives one GetRecentCoursesBean and a
 * tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetRecentCoursesBean;

/**
 * @ClassName: RecentCoursesCallback
 */
public abstract class RecentCoursesCallback extends BaseResult {

    public void onSuccess(GetRecentCoursesBean bean, String tag) {
    }
}
