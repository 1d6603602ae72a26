/*
 * Abstract BaseResult callback whose empty success hook receives a list of
 * GetKnowledgemapTagListBean entries and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.GetKnowledgemapTagListBean;

import java.util.ArrayList;

/**
 * @ClassName: KnowledgemapTagListCallback
 */
public abstract class KnowledgemapTagListCallback extends BaseResult {

    public void onSuccess(ArrayList<GetKnowledgemapTagListBean> tags, String tag) {
    }
}
