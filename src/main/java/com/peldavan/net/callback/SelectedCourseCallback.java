/*
 * Abstract callback with one empty success hook that a subclass overrides to get a total, a list
 * of GetSelectedCourseDataBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetSelectedCourseDataBean;

import java.util.ArrayList;

/**
 * @ClassName: SelectedCourseCallback
 */
public abstract class SelectedCourseCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<GetSelectedCourseDataBean> courses, String tag) {
    }
}
