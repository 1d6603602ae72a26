package com.peldavan.mobile.adapter;

import android.app.Activity;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HomePageContentBean;

/**
 * The live lessons of a block, one row each with their teachers.
 */
public class LiveListAdapter extends HomeContentItemAdapter {

    public LiveListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_home_row;
    }

    @Override
    protected String itemType() {
        return "3";
    }

    @Override
    protected String subtitle(HomePageContentBean.ContentBean item) {
        return item.getTeachers();
    }
}
