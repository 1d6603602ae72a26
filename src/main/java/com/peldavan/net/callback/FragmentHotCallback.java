/*
 * Abstract BaseResult callback whose empty success hook receives a list of FragmentHotDataBean and
 * a tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.FragmentHotDataBean;

import java.util.ArrayList;

/**
 * @ClassName: FragmentHotCallback
 */
public abstract class FragmentHotCallback extends BaseResult {

    public void onSuccess(ArrayList<FragmentHotDataBean> list, String tag) {
    }
}
