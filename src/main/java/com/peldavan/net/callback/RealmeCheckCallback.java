/*
 * Abstract BaseResult callback whose empty success hook receives a uid string and a tag.
 */
package com.peldavan.net.callback;

/**
 * @ClassName: RealmeCheckCallback
 */
public abstract class RealmeCheckCallback extends BaseResult {

    public void onSuccess(String uid, String tag) {
    }
}
