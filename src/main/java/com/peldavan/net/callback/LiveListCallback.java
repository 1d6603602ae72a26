/*
 * Abstract BaseResult callback; its empty success hook takes a LiveBean list, then a total, then a
 * tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.LiveBean;

import java.util.ArrayList;

/**
 * @ClassName: LiveListCallback
 */
public abstract class LiveListCallback extends BaseResult {

    public void onSuccess(ArrayList<LiveBean> list, int total, String tag) {
    }
}
