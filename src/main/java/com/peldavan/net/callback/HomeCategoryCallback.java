/*
 * Abstract BaseResult callback whose empty success hook receives a list of HomeCategoryBean and a
 * tag.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.HomeCategoryBean;

import java.util.ArrayList;

/**
 * @ClassName: HomeCategoryCallback
 */
public abstract class HomeCategoryCallback extends BaseResult {

    public void onSuccess(ArrayList<HomeCategoryBean> list, String tag) {
    }
}
