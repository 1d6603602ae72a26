/*
 * Abstract callback adding one empty success hook that a subclass overrides to get a
 * UserVerifyStatusBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.UserVerifyStatusBean;

/**
 * @ClassName: UserVerifyStatusCallback
 */
public abstract class UserVerifyStatusCallback extends BaseResult {

    public void onSuccess(UserVerifyStatusBean bean, String tag) {
    }
}
