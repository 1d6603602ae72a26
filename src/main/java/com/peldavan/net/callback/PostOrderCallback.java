/*
 * Abstract BaseResult callback with an empty AliPayDataBean success hook, which PayCallback
 * overrides.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.AliPayDataBean;

/**
 * @ClassName: PostOrderCallback
 */
public abstract class PostOrderCallback extends BaseResult {

    public void onSuccess(AliPayDataBean bean, String tag) {
    }
}
