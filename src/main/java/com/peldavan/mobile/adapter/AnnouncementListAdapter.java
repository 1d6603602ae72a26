/*
 * Binds a list of TableUpdate rows to item_announcement views, showing each row's date and content
 * text. setData swaps the backing list, and getView reuses the view it is given when there is one.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * The older notices screen's list (AnnouncementActivity): each notice's date and content, as
 * kept in the local table.
 */
public class AnnouncementListAdapter extends BaseAdapter {
    private final Context context;
    private List<TableUpdate> updates = new ArrayList<TableUpdate>();

    public AnnouncementListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and turns null into an empty list. It sends no notification,
     * so the host must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<TableUpdate> updates) {
        this.updates = updates == null ? new ArrayList<TableUpdate>() : updates;
    }

    @Override
    public int getCount() {
        return updates.size();
    }

    @Override
    public TableUpdate getItem(int position) {
        return updates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row gets this position's texts
        // written over its old ones.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_announcement, parent, false);
        }
        TableUpdate update = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_announcement_date)).setText(update.getStrDate());
        ((TextView) convertView.findViewById(R.id.item_announcement_content)).setText(update.getStrContent());
        return convertView;
    }
}
