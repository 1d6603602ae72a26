/*
 * Flattens course groups of downloaded items into one ListView: a header row for each course,
 * followed by that course's chapter titles and sequences. The overridden notifyDataSetChanged
 * rebuilds the rows index from groups, so every change to groups or to the selection runs through
 * it before the list redraws. The selection lives on the DownloadBean objects themselves.
 * selectAll, onItemClick and the row check box all write it, and getSelected reads it back. Every
 * one of these selection paths skips chapter-title beans.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.DownloadBean;
import com.peldavan.mobile.bean.table.TableDownloadBean;
import com.peldavan.mobile.util.SDUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The finished downloads (DownloadActivity's first tab), grouped by course: each group is headed
 * by its course name, then its chapter titles and sequences as DownloadActivity.groupDownloads
 * arranged them. In edit mode a sequence row is checked for deleting, reported to the listener as
 * (group, position in the group).
 */
public class DownloadGroupAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        void onItemCheckChanged(boolean isCheck, int tag, int position);
    }

    private final Context context;
    private final OnItemCheckListener listener;
    /**
     * This list runs parallel to courseNames: group g is headed by courseNames.get(g), so both
     * lists must have the same length for every header row to find its name.
     */
    private List<LinkedList<DownloadBean>> groups = new ArrayList<LinkedList<DownloadBean>>();
    private List<String> courseNames = new ArrayList<String>();
    /** Each row as {group, position in the group}; position -1 is the course header. */
    private final List<int[]> rows = new ArrayList<int[]>();
    private boolean editMode = false;

    public DownloadGroupAdapter(Context context, OnItemCheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<LinkedList<DownloadBean>> groups, List<String> courseNames) {
        this.groups = groups == null ? new ArrayList<LinkedList<DownloadBean>>() : groups;
        this.courseNames = courseNames == null ? new ArrayList<String>() : courseNames;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The row index is rebuilt from scratch each time. Groups of sizes 2 and 1 give five rows:
        // {0,-1}, {0,0}, {0,1}, {1,-1}, {1,0}. Header rows have no bean behind them.
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            rows.add(new int[]{g, -1});
            for (int i = 0; i < groups.get(g).size(); i++) {
                rows.add(new int[]{g, i});
            }
        }
        super.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every selection, so no selection carries over to the next edit
        // session.
        if (!editMode) {
            selectAll(false);
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean select) {
        for (LinkedList<DownloadBean> group : groups) {
            for (DownloadBean bean : group) {
                if (!bean.isChapterTitle()) {
                    bean.setSelectStatus(select);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<DownloadBean> getSelected() {
        List<DownloadBean> selected = new ArrayList<DownloadBean>();
        for (LinkedList<DownloadBean> group : groups) {
            for (DownloadBean bean : group) {
                // Chapter titles are skipped, so the result holds only sequence beans that the
                // user checked.
                if (!bean.isChapterTitle() && bean.isSelect()) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    /** A row tapped in edit mode: a sequence's check flips. */
    public void onItemClick(int position) {
        int[] row = rows.get(position);
        // Taps outside edit mode, on course headers (position -1) and on chapter titles are
        // ignored.
        if (!editMode || row[1] < 0 || groups.get(row[0]).get(row[1]).isChapterTitle()) {
            return;
        }
        DownloadBean bean = groups.get(row[0]).get(row[1]);
        bean.setSelectStatus(!bean.isSelect());
        // Notifying before the listener call redraws the check box with its new state. The row
        // index is rebuilt but stays the same, since the group sizes are untouched.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemCheckChanged(bean.isSelect(), row[0], row[1]);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        // A header row yields the course name as a String, and any other row yields its
        // DownloadBean, so callers must check the type.
        return row[1] < 0 ? courseNames.get(row[0]) : groups.get(row[0]).get(row[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_record, parent, false);
        }
        final int[] row = rows.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.item_download_record_title);
        TextView info = (TextView) convertView.findViewById(R.id.item_download_record_info);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.item_download_record_check);
        // The listener is cleared before setChecked, so that a recycled view's old listener does
        // not fire for a different bean.
        check.setOnCheckedChangeListener(null);
        // Header rows are bold and have no size or check box. The typeface is reset below because
        // views are recycled between the kinds of row.
        if (row[1] < 0) {
            title.setText(courseNames.get(row[0]));
            title.setTypeface(null, Typeface.BOLD);
            info.setText("");
            check.setVisibility(View.GONE);
            return convertView;
        }
        final DownloadBean bean = groups.get(row[0]).get(row[1]);
        title.setTypeface(null, Typeface.NORMAL);
        title.setText(bean.getTitle());
        if (bean.isChapterTitle()) {
            info.setText("");
            check.setVisibility(View.GONE);
            return convertView;
        }
        long size = 0;
        // A sequence's size is the sum of videoFileSize over its download records, formatted by
        // SDUtils.getSize.
        for (TableDownloadBean item : bean.getTableDownloadList()) {
            size += item.videoFileSize;
        }
        info.setText(SDUtils.getSize(size));
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(bean.isSelect());
        // A tap on the box itself writes the bean and tells the listener without notifying,
        // because the box already shows the new state.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelectStatus(isChecked);
                if (listener != null) {
                    listener.onItemCheckChanged(isChecked, row[0], row[1]);
                }
            }
        });
        return convertView;
    }
}
