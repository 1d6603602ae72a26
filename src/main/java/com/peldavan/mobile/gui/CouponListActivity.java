/*
 * Shows the user's coupons in three swipeable tabs, one CouponListFragment per tab, titled unused,
 * used and expired. A login prompt lies over the pager, and its visibility follows the login
 * state. It is set once when the screen opens and again on every LoginEvent. The activity receives
 * those events after registering with EventBus at the end of onCreate and stops receiving them in
 * onDestroy.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.TabPagerAdapter;
import com.peldavan.mobile.base.BaseTabActivity;
import com.peldavan.mobile.eventbus.LoginEvent;
import com.peldavan.mobile.gui.fragment.CouponListFragment;
import com.peldavan.mobile.util.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的优惠券
 *
 */
public class CouponListActivity extends BaseTabActivity<CouponListFragment> {

    /**
     * Login prompt layout. It is hidden while the user is logged in and shown otherwise, and its
     * button opens LoginActivity.
     */
    private LinearLayout emptyStatusLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        pageID = "COUPONS";
        // setContentView runs first so initView can find the pager, indicator and prompt.
        // Registering last means no LoginEvent can arrive before the prompt is set up.
        initView();
        initData();
        initListener();
        setupEmptyView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        initActionBar(toolbar, getString(R.string.coupon_some));
        viewPager = (ViewPager) findViewById(R.id.viewpager_coupon);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_coupon);
        emptyStatusLayout = (LinearLayout) findViewById(R.id.include_empty_status);
    }

    @Override
    public void initData() {
        initViews();
        loadTabData();
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void initViews() {
        // The title order must match the indices passed to newInstance in loadTabData: 0 unused, 1
        // used, 2 expired.
        titles = new String[]{getResources().getString(R.string.unuse), getResources().
                        getString(R.string.used), getResources().getString(R.string.expire)};
    }

    @Override
    protected void loadTabData() {
        dataList = new ArrayList<>();
        dataList.add(CouponListFragment.newInstance(0));
        dataList.add(CouponListFragment.newInstance(1));
        dataList.add(CouponListFragment.newInstance(2));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), dataList, titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // A limit of 2 with three pages keeps every tab's fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean needMore;
        // Home closes the screen and reports the item as handled; any other item goes to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            needMore = true;
        } else {
            needMore = super.onOptionsItemSelected(item);
        }
        return needMore;
    }

    /**
     * 加载需要登陆后才有数据的显示布局
     */
    private void setupEmptyView() {
        ((ImageView) emptyStatusLayout.findViewById(R.id.img_empty)).setImageResource(R.drawable.ic_charge_ok);
        ((TextView) emptyStatusLayout.findViewById(R.id.text_empty)).
                setText(getResources().getString(R.string.empty_coupon_after_login));
        Button bt_empty = (Button) emptyStatusLayout.findViewById(R.id.bt_empty);
        bt_empty.setText(getResources().getString(R.string.text_login));
        bt_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addClickLog("TOLOGIN", null, pageID, "LOGIN", true);
                Intent intent = new Intent();
                intent.setClass(CouponListActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // Sets the starting state; onEventMainThread repeats the same check whenever the login
        // state changes.
        if (UserUtils.isLogin()) {
            emptyStatusLayout.setVisibility(View.GONE);
        } else {
            emptyStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录状态变化时，切换登陆提示布局的显示
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // EventBus calls this method on the main thread because of its name, so the view can be
        // changed directly.
        if (UserUtils.isLogin()) {
            emptyStatusLayout.setVisibility(View.GONE);
        } else {
            emptyStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
