package com.peldavan.net.callback;

import com.peldavan.net.bean.OrderDataBean;

/**
 * @ClassName: OrderCallback
 */
public abstract class OrderCallback extends UploadJwOrderCallback {

    public void onSuccess(OrderDataBean bean, String tag) {
    }

    public void onVerifyResult(boolean verified, String tag) {
    }

    /** ParserEngine.parserOrderDetail hands an order on here. */
    @Override
    public void onOrderDetailSuccess(OrderDataBean bean, String tag) {
        onSuccess(bean, tag);
    }

    /** ParserEngine.parserUploadJWOrder hands a payment's check on here. */
    @Override
    public void onUploadResult(boolean uploaded, String tag) {
        onVerifyResult(uploaded, tag);
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onFailure(code, msg, tag);
        } else if (isParserError(code)) {
            onException(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onFailure(int code, String msg, String tag) {
    }

    /** Reached when the reply could not be parsed. */
    public void onException(int code, String msg, String tag) {
    }
}
