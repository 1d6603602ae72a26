/*
 * Presents headers, then the wrapped adapter's items, then footers as one list. Each header and
 * footer gets its own view type from its index, so onCreateViewHolder can map a type back to the
 * exact View. All other types go to the wrapped adapter. A data observer on the wrapped adapter
 * re-sends its change events shifted by the header count.
 */
package com.peldavan.mobile.view.recyclerview.wrap;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 给适配器加上头部和底部视图：位置依次是头部、原适配器的各项、底部。
 * The lists are the caller's own, so headers and footers added to them later show after the
 * next notify. Header and footer rows use view types below any the wrapped adapter is expected
 * to use.
 */
public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter adapter;

    public WrapAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.adapter = adapter;
        // The RecyclerView observes only this wrapper, so without this observer, changes notified
        // on the inner adapter would never reach it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are offset by the current header count: with 2 headers, a change
                // at inner position 0 becomes position 2.
                notifyItemRangeChanged(positionStart + WrapAdapter.this.headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + WrapAdapter.this.headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + WrapAdapter.this.headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are sent as a full refresh rather than mapped to shifted positions.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            // The header at index i gets type MIN_VALUE + i; e.g. the second header gets MIN_VALUE
            // + 1.
            return TYPE_HEADER + position;
        }
        int inner = position - headers;
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        // The footer type comes from the footer's own index: with 2 headers and 5 items, position
        // 8 gives inner 6 and footer index 1.
        return TYPE_FOOTER + inner - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These ranges match the numbering in getItemViewType, and the held View becomes the
        // holder's itemView.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        // Header and footer holders are not bound; their views show as they were given.
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
