/*
 * Abstract BaseResult callback whose empty success hook receives one MessageDataBean and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.MessageDataBean;

/**
 * @ClassName: MessageDetailCallback
 */
public abstract class MessageDetailCallback extends BaseResult {

    public void onSuccess(MessageDataBean bean, String tag) {
    }
}
