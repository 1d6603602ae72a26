/*
 * Fragment counterpart of the swipe activity: initView looks up the refresh layout in the
 * fragment's inflated view instead of the activity window and registers the fragment as its
 * listener. swipeLayout is public and stays null until initView runs, so the other helpers need
 * that call first.
 */
package com.peldavan.mobile.base.swipe;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseFragment2;
import com.peldavan.mobile.toast.ToastHelper;
import com.peldavan.mobile.view.CustomSwipeRefreshLayout;

public abstract class BaseSwipeFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {

    public CustomSwipeRefreshLayout swipeLayout;

    @Override
    public void initView(View view) {
        swipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
    }

    public void setEnableRefresh(boolean enable) {
        swipeLayout.setEnabled(enable);
    }

    public void stopRefreshWithToast(String message) {
        swipeLayout.setRefreshing(false);
        ToastHelper.makeText(getActivity(), message, 0).show();
    }

    /**
     * Lets a caller hand back a refresh result together with the layout, so the receiver can stop
     * its spinner itself.
     */
    public interface SwipeCallback {
        public void onRefreshResult(String result, CustomSwipeRefreshLayout mSwipe);
    }
}
