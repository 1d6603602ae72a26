/*
 * Stands in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base), whose Android-support era is not served. A RecyclerView
 * adapter over a list and one item layout: subclasses fill a row in convert; it edits the list
 * and tells the RecyclerView, hands row and child clicks to the screens' listeners, and with a
 * RequestLoadMoreListener set shows a footer row that asks for the next page when it comes into
 * view.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the load-more footer row. */
    public static final int LOADING_VIEW = 0x00000222;

    private static final int LOAD_MORE_READY = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private int loadMoreStatus = LOAD_MORE_READY;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /** Fills the row helper with item. */
    protected abstract void convert(K helper, T item);

    // ---- the list ----

    public List<T> getData() {
        return mData;
    }

    public void addData(List<T> newData) {
        int footerBefore = getLoadMoreViewCount();
        mData.addAll(newData);
        if (footerBefore != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
        }
    }

    public void addData(int position, List<T> newData) {
        int footerBefore = getLoadMoreViewCount();
        mData.addAll(position, newData);
        if (footerBefore != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, newData.size());
        }
    }

    /** Puts item at index and redraws that row. */
    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index);
    }

    public void remove(int position) {
        int footerBefore = getLoadMoreViewCount();
        mData.remove(position);
        if (footerBefore != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /** The view viewId in the row at position, or null when that row is not on screen. */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOADING_VIEW) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            K holder = createBaseViewHolder(footer);
            holder.adapter = this;
            return holder;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
            return;
        }
        convert(holder, mData.get(position));
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        requestLoadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** The page asked for has come: the footer may ask again when it is next shown. */
    public void loadMoreComplete() {
        loadMoreStatus = LOAD_MORE_READY;
        notifyLoadMoreView();
    }

    /** There are no more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        loadMoreStatus = LOAD_MORE_END;
        notifyLoadMoreView();
    }

    private int getLoadMoreViewCount() {
        return requestLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
    }

    private void notifyLoadMoreView() {
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    private void bindLoadMoreView(final TextView footer) {
        if (loadMoreStatus == LOAD_MORE_END) {
            footer.setText("没有更多数据了");
            return;
        }
        footer.setText("正在加载...");
        if (loadMoreStatus == LOAD_MORE_READY) {
            loadMoreStatus = LOAD_MORE_LOADING;
            // Posted: the listener usually changes the list, which must not happen during layout.
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (requestLoadMoreListener != null) {
                        requestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
