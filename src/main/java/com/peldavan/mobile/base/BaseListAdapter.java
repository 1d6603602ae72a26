/*
 * Holds the list that a RecyclerView shows and derives the item count from it, so any change to
 * the items should go through setListData or addListData, which both redraw. Subclasses supply the
 * view holders and the binding.
 */
package com.peldavan.mobile.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T: setListData replaces the list, addListData appends a
 * page to it, and both redraw the list.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getListData() {
        return dataList;
    }

    public void setListData(List<T> listData) {
        // The caller's list object is kept as it is, not copied, so later changes the caller makes
        // to that list show on the next redraw.
        this.dataList = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<T> listData) {
        // Before any setListData, appending starts a fresh list, so adding three items to an empty
        // adapter gives a count of three.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null page adds nothing but still redraws.
        if (listData != null) {
            dataList.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No list yet counts as zero items.
        return dataList == null ? 0 : dataList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
