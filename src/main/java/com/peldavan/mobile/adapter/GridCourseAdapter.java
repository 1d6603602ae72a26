package com.peldavan.mobile.adapter;

import android.app.Activity;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HomePageContentBean;

/**
 * The courses of a recommended block, two to a row: the course, its picture and its school.
 */
public class GridCourseAdapter extends HomeContentItemAdapter {

    public GridCourseAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_home_grid_course;
    }

    @Override
    protected String itemType() {
        return "0";
    }

    @Override
    protected String subtitle(HomePageContentBean.ContentBean item) {
        return item.getOrg_name();
    }
}
