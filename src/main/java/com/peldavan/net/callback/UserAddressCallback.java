/*
 * Abstract callback with one empty success hook for an AddressDataBean and the tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.AddressDataBean;

/**
 * @ClassName: UserAddressCallback
 */
public abstract class UserAddressCallback extends BaseResult {

    public void onSuccess(AddressDataBean bean, String tag) {
    }
}
