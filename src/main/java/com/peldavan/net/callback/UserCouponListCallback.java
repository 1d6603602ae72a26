/*
 * Abstract callback adding one empty success hook that a subclass overrides to get a
 * UserCouponListDataBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.UserCouponListDataBean;

/**
 * @ClassName: UserCouponListCallback
 */
public abstract class UserCouponListCallback extends BaseResult {

    public void onSuccess(UserCouponListDataBean bean, String tag) {
    }
}
