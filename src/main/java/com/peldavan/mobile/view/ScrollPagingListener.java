/*
 * Calls onLoadMore whenever the list comes to rest with its final adapter item at least partly
 * visible. It fires again each time the user stops at the bottom. Positions come from the layout
 * manager passed in, which must be the one set on the RecyclerView.
 */
package com.peldavan.mobile.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表分页加载：滚动停下且最后一项已经露出时，通知加载下一页。
 * Whether there is a next page, and whether a load is already running, is the screen's call.
 */
public abstract class ScrollPagingListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public ScrollPagingListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int totalItemCount = layoutManager.getItemCount();
        // An empty list never asks for more, and the check passes only on the idle state, not
        // during drags or flings.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && totalItemCount > 0
                && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            onLoadMore(newState, totalItemCount);
        }
    }

    public abstract void onLoadMore(int newState, int totalItemCount);
}
