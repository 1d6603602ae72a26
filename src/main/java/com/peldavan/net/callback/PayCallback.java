package com.peldavan.net.callback;

import com.peldavan.net.bean.AliPayDataBean;
import com.peldavan.net.bean.PayDataBean;

/**
 * @ClassName: PayCallback
 */
public abstract class PayCallback extends PostOrderCallback {

    public void onSuccess(PayDataBean bean, String tag) {
    }

    /** ParserEngine.parserPostOrder hands an order's payment (the payment app's order) on here. */
    @Override
    public void onSuccess(AliPayDataBean bean, String tag) {
        onSuccess((PayDataBean) bean, tag);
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
