package com.peldavan.mobile.adapter;

import android.app.Activity;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.HomePageContentBean;

/**
 * The micro-degrees of a block, in a row that scrolls sideways, with their partner schools.
 */
public class MicroDegreeAdapter extends HomeContentItemAdapter {

    public MicroDegreeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_home_row;
    }

    @Override
    protected String itemType() {
        return "4";
    }

    @Override
    protected String subtitle(HomePageContentBean.ContentBean item) {
        return item.getPartners();
    }
}
