/*
 * Empty success default; errors reach BaseResult.onError, which does nothing unless overridden.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.FragmentHotDataBean;

import java.util.ArrayList;

/**
 * @ClassName: CourseFragmentCallback
 */
public abstract class CourseFragmentCallback extends BaseResult {

    public void onSuccess(ArrayList<FragmentHotDataBean> list, String tag) {
    }
}
