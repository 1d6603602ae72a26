package com.peldavan.mobile.interfaces;

import com.peldavan.net.bean.GetProblemBean;

/**
 * The course page, told by its lists which problem the user picked.
 */
public interface CourseViewCallback {

    void onProblemSelected(int problemIndex, GetProblemBean getProblemBean);
}
