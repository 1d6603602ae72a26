/*
 * Base adapter for the drop-down lists. It shows one `TextView` row per item, with the text a
 * subclass gives, and marks the row at `selectedIndex` as selected.
 */
package com.peldavan.mobile.spiner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择列表的适配器：一行一个选项，当前选中的一项标为选中状态。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<T>();
    /**
     * Any value that matches no position, such as -1, leaves every row unselected.
     */
    protected int selectedIndex;

    public AbstractSpinerAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<T> items, int selectedIndex) {
        // The list is kept as the caller's own list, and `notifyDataSetChanged` redraws the rows
        // with the new selection.
        this.items = items;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    /**
     * The row's text for an item.
     */
    protected abstract String getItemText(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row, which must be the `TextView` that `item_spiner` inflates.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(com.peldavan.mobile.R.layout.item_spiner, parent, false);
        }
        textView.setText(getItemText(getItem(position)));
        // Only one row at a time can be in the selected state.
        textView.setSelected(position == selectedIndex);
        return textView;
    }

    public interface ItemSelectListener {
        void onItemSelected(int pos);
    }
}
