/*
 * Hands on a total and a course list, and no default checks that the total matches the list's
 * size.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.CoursesListBean;

import java.util.ArrayList;

/**
 * @ClassName: CourseListWithCategoryCallback
 */
public abstract class CourseListWithCategoryCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<CoursesListBean> courses, String tag) {
    }
}
