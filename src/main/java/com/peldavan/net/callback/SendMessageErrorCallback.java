/*
 * Abstract callback with one empty hook taking an error code, message and tag.
 */
package com.peldavan.net.callback;

/**
 * @ClassName: SendMessageErrorCallback
 */
public abstract class SendMessageErrorCallback extends BaseResult {

    public void onSendMessageError(int code, String msg, String tag) {
    }
}
