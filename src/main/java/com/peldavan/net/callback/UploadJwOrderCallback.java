/*
 * Abstract callback with two independent empty hooks: one for a boolean upload result, one for an
 * OrderDataBean.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.OrderDataBean;

/**
 * @ClassName: UploadJwOrderCallback
 */
public abstract class UploadJwOrderCallback extends BaseResult {

    public void onUploadResult(boolean uploaded, String tag) {
    }

    public void onOrderDetailSuccess(OrderDataBean bean, String tag) {
    }
}
