/*
 * Abstract callback with one empty success hook for a list of SyncMoreCourseDataBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.SyncMoreCourseDataBean;

import java.util.ArrayList;

/**
 * @ClassName: SyncMoreCourseCallback
 */
public abstract class SyncMoreCourseCallback extends BaseResult {

    public void onSuccess(ArrayList<SyncMoreCourseDataBean> list, String tag) {
    }
}
