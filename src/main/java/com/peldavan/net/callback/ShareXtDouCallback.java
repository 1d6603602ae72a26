package com.peldavan.net.callback;

/**
 * @ClassName: ShareXtDouCallback
 */
public abstract class ShareXtDouCallback extends BaseResult {

    /** Hands on to onResult, the name call sites override. */
    public void onSuccess(int point, String tag) {
        onResult(point, tag);
    }

    public void onResult(int point, String tag) {
    }
}
