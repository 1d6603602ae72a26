/*
 * Abstract BaseResult callback with an empty success hook that receives a total, a list of course
 * study beans and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.CourseStudyDataBean;

import java.util.ArrayList;

/**
 * @ClassName: CourseStudyCallback
 */
public abstract class CourseStudyCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<CourseStudyDataBean> courses, String tag) {
    }
}
