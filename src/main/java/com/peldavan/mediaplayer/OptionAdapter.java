/*
 * Serves a fixed array of labels to a spinner, keeping one disabled flag per item and one selected
 * position. Both setters change that state and call notifyDataSetChanged so the spinner rebinds
 * its rows. getView and getDropDownView share bind and differ only in the layout they inflate.
 */
package com.peldavan.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The items of one of the player's choice spinners (quality, rate, subtitles): the chosen item is
 * marked, and items that can't be had now (a subtitle the video lacks) are greyed and can't be
 * chosen.
 */
public class OptionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] items;
    private final int textViewId;
    /**
     * Holds one flag per item and is sized once from items, so positions passed to setItemDisabled
     * must lie within the array.
     */
    private final boolean[] disabled;
    /**
     * -1 marks no item as chosen.
     */
    private int selectedPosition = -1;

    /**
     * @param textViewId the id of the item layout's text view
     */
    public OptionAdapter(Context context, String[] items, int textViewId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.textViewId = textViewId;
        this.disabled = new boolean[items.length];
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItemDisabled(int position, boolean isDisabled) {
        disabled[position] = isDisabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, so disabled rows can't be
        // picked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabled[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, R.layout.videoplayer_option_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, R.layout.videoplayer_option_dropdown_item);
    }

    /**
     * Reuses the recycled view when one is given, so textViewId must name a text view in both item
     * layouts. The text view's enabled and selected states are set here, and the layout can style
     * the greyed and chosen rows from them.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView text = (TextView) view.findViewById(textViewId);
        text.setText(items[position]);
        text.setEnabled(!disabled[position]);
        text.setSelected(position == selectedPosition);
        return view;
    }
}
