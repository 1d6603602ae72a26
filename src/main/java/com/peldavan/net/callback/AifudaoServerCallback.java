/*
 * Success callback with an empty default body, so a caller overrides onSuccess; errors use
 * BaseResult's empty onError.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.AifudaoServerListBean;

/**
 * @ClassName: AifudaoServerCallback
 */
public abstract class AifudaoServerCallback extends BaseResult {

    public void onSuccess(String tag, AifudaoServerListBean bean) {
    }
}
