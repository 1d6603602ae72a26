/*
 * Activity shell whose view, data and listener setup hooks are all empty.
 */
package com.peldavan.mobile.gui;

import com.peldavan.mobile.base.BaseActivity;

public class NHonorGalleryActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
