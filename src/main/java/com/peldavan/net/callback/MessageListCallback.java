package com.peldavan.net.callback;

import com.peldavan.net.bean.MessageListBean;

/**
 * @ClassName: MessageListCallback
 */
public abstract class MessageListCallback extends BaseResult {

    public void onSuccess(MessageListBean bean, String tag) {
    }

    /**
     * Every error arrives here (see BaseResult) and goes on to this callback's own error method for it.
     */
    @Override
    public void onError(int code, String msg, String tag) {
        if (isHttpFailure(code)) {
            onNetworkError(code, msg, tag);
        } else {
            onServerError(code, msg, tag);
        }
    }

    /** Reached when the HTTP call failed. */
    public void onNetworkError(int code, String msg, String tag) {
    }

    /** Reached when the server answered with an error reply. */
    public void onServerError(int code, String msg, String tag) {
    }
}
