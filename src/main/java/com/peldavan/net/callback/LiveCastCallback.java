/*
 * Abstract BaseResult callback whose empty success hook receives a list of LiveCastBean and a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.LiveCastBean;

import java.util.ArrayList;

/**
 * @ClassName: LiveCastCallback
 */
public abstract class LiveCastCallback extends BaseResult {

    public void onSuccess(ArrayList<LiveCastBean> list, String tag) {
    }
}
