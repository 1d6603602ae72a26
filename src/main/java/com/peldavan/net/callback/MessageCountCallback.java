/*
 * Abstract BaseResult callback whose empty success hook receives one MessageCountBean and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.MessageCountBean;

/**
 * @ClassName: MessageCountCallback
 */
public abstract class MessageCountCallback extends BaseResult {

    public void onSuccess(MessageCountBean bean, String tag) {
    }
}
