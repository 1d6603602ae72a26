/*
 * Abstract callback with one empty success hook for an XxuetangBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.XxuetangBean;

/**
 * @ClassName: XxuetangCallback
 */
public abstract class XxuetangCallback extends BaseResult {

    public void onSuccess(XxuetangBean bean, String tag) {
    }
}
