/*
 * Passes a total beside the list, and nothing here ties the total to the list's size.
 */
package com.peldavan.net.callback;

import com.peldavan.net.bean.CategoryDataBean;

import java.util.ArrayList;

/**
 * @ClassName: CategoryListCallback
 */
public abstract class CategoryListCallback extends BaseResult {

    public void onSuccess(int total, ArrayList<CategoryDataBean> categories, String tag) {
    }
}
