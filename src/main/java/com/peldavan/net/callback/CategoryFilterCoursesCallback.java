package com.peldavan.net.callback;

import com.peldavan.net.bean.GetAllCoursesDataBean;

import java.util.ArrayList;

/**
 * @ClassName: CategoryFilterCoursesCallback
 */
public abstract class CategoryFilterCoursesCallback extends BaseResult {

    /** Hands on to onCoursesLoaded, the name call sites override. */
    public void onSuccess(int total, ArrayList<GetAllCoursesDataBean> courses, String tag) {
        onCoursesLoaded(total, courses, tag);
    }

    public void onCoursesLoaded(int total, ArrayList<GetAllCoursesDataBean> courses, String tag) {
    }
}
