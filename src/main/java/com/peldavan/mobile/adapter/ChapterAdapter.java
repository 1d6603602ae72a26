package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.R;
import com.peldavan.mobile.bean.newtable.TableChapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The courseware tab's chapters (groups) and their sequences (children). A sequence shows how
 * many videos and exercises it holds; the one playing is marked, and with progress on (a
 * self-paced course) a sequence the user has watched is marked as learnt.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<TableChapter> chapters;
    private HashMap<String, Integer> progressMap;
    private boolean hasProgress;
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public ChapterAdapter(Context context, List<TableChapter> chapters, HashMap<String, Integer> progressMap,
                          boolean hasProgress) {
        this.context = context;
        setData(chapters, progressMap, hasProgress);
    }

    public void setData(List<TableChapter> chapters, HashMap<String, Integer> progressMap, boolean hasProgress) {
        this.chapters = chapters == null ? new ArrayList<TableChapter>() : chapters;
        this.progressMap = progressMap == null ? new HashMap<String, Integer>() : progressMap;
        this.hasProgress = hasProgress;
    }

    /** Marks the sequence that is playing. */
    public void setSelected(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).getSequenceList().size();
    }

    @Override
    public TableChapter getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public SubChapterBean getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getSequenceList().get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_chapter_group_name)).setText(getGroup(groupPosition).getStrChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_child, parent, false);
        }
        SubChapterBean child = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.tv_sequence_name);
        TextView type = (TextView) convertView.findViewById(R.id.tv_sequence_type);
        TextView state = (TextView) convertView.findViewById(R.id.tv_sequence_state);
        name.setText(child.getName());
        name.setSelected(groupPosition == selectedGroup && childPosition == selectedChild);
        StringBuilder kinds = new StringBuilder();
        if (child.getVideoQuatity() > 0) {
            kinds.append(context.getString(R.string.chapter_videos, child.getVideoQuatity()));
        }
        if (child.getProblemQuatity() > 0) {
            kinds.append(kinds.length() > 0 ? "  " : "").append(context.getString(R.string.chapter_problems, child.getProblemQuatity()));
        }
        type.setText(kinds);
        boolean learnt = hasProgress && progressMap.containsKey(child.getSubChapterID());
        state.setVisibility(learnt ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
