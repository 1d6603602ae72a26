package com.peldavan.net.callback;

import com.peldavan.net.bean.UserCouponListDataBean;

/**
 * @ClassName: CouponCallback
 */
public abstract class CouponCallback extends BaseResult {

    public void onSuccess(UserCouponListDataBean bean, String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onResponseError(code, msg, tag);
        } else {
            onRequestError(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onRequestError(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onResponseError(int code, String msg, String tag) {
    }
}
