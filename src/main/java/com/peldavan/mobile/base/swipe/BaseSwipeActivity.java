/*
 * Base activity that finds the pull-to-refresh layout in the content view and makes the activity
 * its refresh listener; subclasses supply onRefresh and call the stop helpers when loading ends.
 * initView must run first, since every other method uses swipeLayout.
 */
package com.peldavan.mobile.base.swipe;

import android.support.v4.widget.SwipeRefreshLayout;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;

public abstract class BaseSwipeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected CustomSwipeRefreshLayout swipeLayout;

    @Override
    public void initView() {
        // The layout needs a view with this ID of type CustomSwipeRefreshLayout, or the cast
        // fails.
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // All four color slots get the same purple, so the spinner keeps one color.
        swipeLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    public void setEnableRefresh(boolean enable) {
        swipeLayout.setEnabled(enable);
    }
    public void stopRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void stopRefreshWithToast(String message) {
        swipeLayout.setRefreshing(false);
        ToastHelper.makeText(this, message, 0).show();
    }
}
