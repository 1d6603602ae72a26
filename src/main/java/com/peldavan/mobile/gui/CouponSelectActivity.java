/*
 * Lets the user pick one coupon from a list passed in the coupon_list extra and returns the choice
 * to the caller. The adapter runs in select mode and calls back into this activity. A pick and a
 * cancel both end with RESULT_OK, so the caller tells them apart by the coupon_select or
 * coupon_cancel extra. The home arrow closes the screen without setting any result.
 */
package com.peldavan.mobile.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.peldavan.mobile.R;
import com.peldavan.mobile.adapter.CouponAdapter;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.net.bean.UserCouponDataBean;

import java.util.List;

public class CouponSelectActivity extends BaseActivity implements CouponAdapter.CouponSelectListener {
    private RecyclerView couponRecyclerView;//优惠券显示列表
    private CouponAdapter adapter;//优惠券适配器
    private List<UserCouponDataBean> coupons;//优惠券列表
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        initActionBar(toolbar, getString(R.string.use_coupon));

        // The extra is cast without a check. The list is kept here and handed to the adapter in
        // initData.
        coupons = (List<UserCouponDataBean>) getIntent().getSerializableExtra("coupon_list");
        couponRecyclerView = (RecyclerView) findViewById(R.id.lst_coupon);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // The data and listener are set after the adapter is attached, and notifyDataSetChanged
        // then draws the list.
        adapter = new CouponAdapter(this, 0);
        adapter.setSelectMode(true);
        couponRecyclerView.setAdapter(adapter);
        adapter.setData(coupons);
        adapter.setOnItemSelectListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean needMore;
        int itemID = item.getItemId();
        if (itemID == android.R.id.home) {
            finish();
            needMore = true;
        } else {
            needMore = super.onOptionsItemSelected(item);
        }
        return needMore;
    }


    /**
     * 优惠券点击选择接口，当被选择时调用，返回当前选择的优惠券。
     */
    @Override
    public void onCouponSelected(int position, UserCouponDataBean couponBean) {
        Intent intent = new Intent();
        // The chosen coupon goes back to the caller under coupon_select.
        intent.putExtra("coupon_select",couponBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 优惠券取消选择接口
     */
    @Override
    public void onCouponCanceled() {
        Intent intent = new Intent();
        // This returns RESULT_OK rather than RESULT_CANCELED, so the caller learns the user
        // cleared the selection instead of backing out.
        intent.putExtra("coupon_cancel",true);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

}
