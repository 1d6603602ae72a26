/*
 * Shows a home block's quality courses through HomeContentItemAdapter, supplying the shared
 * item_home_row layout, the type string "15" and each item's organisation name as its subtitle.
 */
package com.peldavan.mobile.adapter;

import android.app.Activity;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HomePageContentBean;

/**
 * The quality courses of a block, one row each with their school.
 */
public class QualityCourseAdapter extends HomeContentItemAdapter {

    public QualityCourseAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_home_row;
    }

    @Override
    protected String itemType() {
        return "15";
    }

    @Override
    protected String subtitle(HomePageContentBean.ContentBean item) {
        return item.getOrg_name();
    }
}
