/*
 * Base for screens showing tabs in a ViewPager with a TabPageIndicator; it holds the pager,
 * indicator, adapter, titles and per-tab data of type T, and subclasses supply view setup and tab
 * data loading.
 */
package com.peldavan.mobile.base;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.peldavan.mobile.adapter.TabPagerAdapter;

import java.util.List;

public abstract class BaseTabActivity<T> extends BaseActivity{

    protected ViewPager           viewPager;
    protected TabPageIndicator    tabIndicator    = null;
    protected TabPagerAdapter     pagerAdapter    = null;
    protected String[]            titles;
    protected List<T>             dataList        = null;

    protected abstract void initViews();

    protected abstract void loadTabData();
}
