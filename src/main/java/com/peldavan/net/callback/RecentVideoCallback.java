/*
 * Abstract BaseResult callback whose empty success hook receives one RecentVideoRecordBean and,
 * unlike most hooks here, no tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.RecentVideoRecordBean;

/**
 * @ClassName: RecentVideoCallback
 */
public abstract class RecentVideoCallback extends BaseResult {

    public void onSuccess(RecentVideoRecordBean bean) {
    }
}
