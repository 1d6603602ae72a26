/*
 * Builds the unfinished-downloads list from a list of DownloadBean the caller hands over, and
 * keeps no copy of it. The beans themselves hold the per-row check state that setEditMode,
 * selectAll, onItemClick and the row check boxes all write, and getSelected reads back. Edit mode
 * decides what a tap does. getView shows each row's check box only while edit mode is on.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.util.DownloadStatus;
import com.peldavan.mobile.util.Utils;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.PreferenceUtils;

/**
 * The unfinished downloads (DownloadActivity's second tab), one row per sequence with its state
 * and percent. In edit mode a row is checked for deleting, and the check is reported to the
 * listener.
 */
public class DownloadItemAdapter extends BaseAdapter {

    /**
     * Called from two paths: a row tap in edit mode (onItemClick) and a direct toggle of the row's
     * check box in getView.
     */
    public interface OnItemCheckListener {
        void onItemCheckChanged(boolean isCheck, int position);
    }

    private final Context context;
    private final OnItemCheckListener listener;
    /**
     * Holds the caller's own list, not a copy, so changes the caller makes to it show on the next
     * notify.
     */
    private List<DownloadBean> items = new ArrayList<DownloadBean>();
    private boolean editMode = false;

    public DownloadItemAdapter(Context context, OnItemCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<DownloadBean> items) {
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.items = items == null ? new ArrayList<DownloadBean>() : items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every check, so the next edit session starts with nothing
        // selected.
        if (!editMode) {
            selectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the flag on each bean and redraws; the check listener is not called for these
     * changes.
     */
    public void selectAll(boolean select) {
        for (DownloadBean bean : items) {
            bean.setSelectStatus(select);
        }
        notifyDataSetChanged();
    }

    public List<DownloadBean> getSelected() {
        // Collects the checked beans in list order; the result is empty when nothing is checked.
        List<DownloadBean> selected = new ArrayList<DownloadBean>();
        for (DownloadBean bean : items) {
            if (bean.isSelect()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * A row tapped: in edit mode its check flips; else a running download pauses and a paused
     * one starts, when there is room and the network the Wi-Fi setting asks for.
     */
    public void onItemClick(int position) {
        // The position must be within the list, or get throws IndexOutOfBoundsException.
        DownloadBean bean = items.get(position);
        if (editMode) {
            bean.setSelectStatus(!bean.isSelect());
            notifyDataSetChanged();
            if (listener != null) {
                // Reports the state after the flip, e.g. an unchecked row reports true.
                listener.onItemCheckChanged(bean.isSelect(), position);
            }
            return;
        }
        DownloadStatus status = bean.getDownloadStatus();
        // Only these two statuses count as active; any other status goes to the start branch
        // below.
        if (status == DownloadStatus.DOWNLAODING || status == DownloadStatus.INQUEUQ) {
            bean.pauseDownload();
        } else if (!Utils.checkNoNetworkTips(context) && Utils.checkAvailableSize(context)
                && Utils.checkOnlyWifi(context, PreferenceUtils.getPrefBoolean(context, "wifi", true))) {
            bean.addDownload();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DownloadBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params; recycled rows skip this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_record, parent, false);
        }
        final DownloadBean bean = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.item_download_record_title);
        TextView info = (TextView) convertView.findViewById(R.id.item_download_record_info);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.item_download_record_check);
        title.setText(bean.getTitle());
        // Joins the localized status text, a space, the percent and "%", e.g. a status string
        // followed by " 42%".
        info.setText(context.getString(bean.getDownloadStatus().getDownloadStatusString()) + " " + bean.getDownloadPercent() + "%");
        // The recycled box may still carry a listener bound to another row's bean and position;
        // removing it first keeps the setChecked below from writing this row's state into that
        // other bean.
        check.setOnCheckedChangeListener(null);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(bean.isSelect());
        // The new listener captures this row's bean and position, so a toggle updates only this
        // row.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box already shows the new state, so no redraw is needed here.
                bean.setSelectStatus(isChecked);
                if (listener != null) {
                    listener.onItemCheckChanged(isChecked, position);
                }
            }
        });
        return convertView;
    }
}
