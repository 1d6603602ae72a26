/*
 * Reports one int count, and errors use BaseResult's empty onError.
 */
package com.peldavan.net.callback;

/**
 * @ClassName: CountCallback
 */
public abstract class CountCallback extends BaseResult {

    public void onSuccess(int count, String tag) {
    }
}
