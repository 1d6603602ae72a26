/*
 * Abstract BaseResult callback whose empty success hook receives one GetKnowledgemapsListBean and
 * a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetKnowledgemapsListBean;

/**
 * @ClassName: KnowledgemapsListCallback
 */
public abstract class KnowledgemapsListCallback extends BaseResult {

    public void onSuccess(GetKnowledgemapsListBean bean, String tag) {
    }
}
