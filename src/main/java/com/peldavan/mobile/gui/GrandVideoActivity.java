/*
 * Shows the activity_grand_video layout full-window without a title bar. All setup hooks,
 * including the action-bar setup, are overridden as empty, so nothing beyond the layout is
 * initialised.
 */
package com.peldavan.mobile.gui;

import android.os.Bundle;
import android.view.Window;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;

public class GrandVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand_video);
        initView();
        initData();
        initListener();
        initActionBar();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化Data
     */
    @Override
    public void initData() {

    }

    /**
     * 初始化Listener
     */
    @Override
    public void initListener() {

    }

    /**
     * 初始化actionbar
     */
    @Override
    public void initActionBar() {

    }


}
