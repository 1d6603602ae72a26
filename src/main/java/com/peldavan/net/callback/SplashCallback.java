/*
 * Abstract callback with one empty success hook for a SplashDataBean and tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.SplashDataBean;

/**
 * @ClassName: SplashCallback
 */
public abstract class SplashCallback extends BaseResult {

    public void onSuccess(SplashDataBean bean, String tag) {
    }
}
