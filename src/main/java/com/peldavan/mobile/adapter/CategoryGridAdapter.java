/*
 * Fills HomeContentItemAdapter's three hooks: the grid course row layout, the item type "2" and
 * the course's organisation name as the subtitle.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HomePageContentBean;

/**
 * The courses of a self-paced category block, two to a row.
 */
public class CategoryGridAdapter extends HomeContentItemAdapter {

    public CategoryGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_home_grid_course;
    }

    @Override
    protected String itemType() {
        return "2";
    }

    @Override
    protected String subtitle(HomePageContentBean.ContentBean item) {
        return item.getOrg_name();
    }
}
