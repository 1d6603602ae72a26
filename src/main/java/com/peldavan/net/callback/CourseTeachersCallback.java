/*
 * Abstract BaseResult callback whose empty success hook receives a list of course teacher beans
 * and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetCourseTeachersBean;

import java.util.ArrayList;

/**
 * @ClassName: CourseTeachersCallback
 */
public abstract class CourseTeachersCallback extends BaseResult {

    public void onSuccess(ArrayList<GetCourseTeachersBean> teachers, String tag) {
    }
}
