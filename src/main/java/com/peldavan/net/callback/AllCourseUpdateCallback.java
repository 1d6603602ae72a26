/*
 * Gives an empty default for success, so without an override both results and errors are silently
 * dropped.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetAllCourseUpdatesDataBean;

import java.util.ArrayList;

/**
 * @ClassName: AllCourseUpdateCallback
 */
public abstract class AllCourseUpdateCallback extends BaseResult {

    public void onSuccess(ArrayList<GetAllCourseUpdatesDataBean> list) {
    }
}
