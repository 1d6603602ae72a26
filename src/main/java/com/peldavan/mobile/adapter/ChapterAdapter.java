package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;

import java.util.List;

/**
 * The course outline of the older course introduction: chapter titles, each with its sequences'
 * names. The page fills the two lists it hands in and refreshes the adapter.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> chapterTitles;
    private final List<List<String>> chapterSequentials;

    public ChapterAdapter(Context context, List<String> chapterTitles, List<List<String>> chapterSequentials) {
        this.context = context;
        this.chapterTitles = chapterTitles;
        this.chapterSequentials = chapterSequentials;
    }

    @Override
    public int getGroupCount() {
        return chapterTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapterSequentials.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return chapterTitles.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return chapterSequentials.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intro_chapter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_chapter_name)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intro_sequential, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sequential_name)).setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
