/*
 * Works in one of two modes, chosen by the constructor. When chapterTitles is non-null, every
 * method reads the title and sequence-name lists; otherwise it reads the TableChapter list and its
 * progress map. Each override checks chapterTitles first, so the two modes never mix. Ids are
 * plain positions, and hasStableIds is false. The selection, progress flag and map are fields read
 * in getChildView, so a change through setSelected or setData shows after the list is refreshed.
 */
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
 * self-paced course) a sequence the user has watched is marked as learnt. The older course
 * introduction hands in plain chapter titles with their sequences' names instead; the page fills
 * the two lists and refreshes the adapter.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<TableChapter> chapters;
    /**
     * Keys are sequence ids. Only whether a key is present matters; the Integer values are never
     * read here.
     */
    private HashMap<String, Integer> progressMap;
    private boolean hasProgress;
    /**
     * A value of -1 matches no row, so nothing is marked until setSelected is called.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private List<String> chapterTitles;
    private List<List<String>> chapterSequentials;

    /**
     * In title mode, chapterSequentials needs one list per title at the same index, because
     * getChildrenCount and getChildView look it up by group position. chapters stays null in this
     * mode, and every method returns before reading it.
     */
    public ChapterAdapter(Context context, List<String> chapterTitles, List<List<String>> chapterSequentials) {
        this.context = context;
        this.chapterTitles = chapterTitles;
        this.chapterSequentials = chapterSequentials;
    }

    public ChapterAdapter(Context context, List<TableChapter> chapters, HashMap<String, Integer> progressMap,
                          boolean hasProgress) {
        this.context = context;
        setData(chapters, progressMap, hasProgress);
    }

    /**
     * Null inputs become empty collections, so the counts and getChildView never meet null. The
     * given list and map are kept as they are, not copied. If chapterTitles is set, calling this
     * does not leave title mode.
     */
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
        if (chapterTitles != null) {
            return chapterTitles.size();
        }
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (chapterTitles != null) {
            return chapterSequentials.get(groupPosition).size();
        }
        // This expects every chapter's getSequenceList to be non-null; there is no null check
        // here.
        return chapters.get(groupPosition).getSequenceList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (chapterTitles != null) {
            return chapterTitles.get(groupPosition);
        }
        return chapters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (chapterTitles != null) {
            return chapterSequentials.get(groupPosition).get(childPosition);
        }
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
        if (chapterTitles != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intro_chapter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_chapter_name)).setText(chapterTitles.get(groupPosition));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_chapter_group_name)).setText(chapters.get(groupPosition).getStrChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (chapterTitles != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_course_intro_sequential, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_sequential_name)).setText(chapterSequentials.get(groupPosition).get(childPosition));
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_child, parent, false);
        }
        SubChapterBean child = chapters.get(groupPosition).getSequenceList().get(childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.tv_sequence_name);
        TextView type = (TextView) convertView.findViewById(R.id.tv_sequence_type);
        TextView state = (TextView) convertView.findViewById(R.id.tv_sequence_state);
        name.setText(child.getName());
        // Both positions must match. For example, setSelected(1, 0) marks only the first sequence
        // of the second chapter.
        name.setSelected(groupPosition == selectedGroup && childPosition == selectedChild);
        // For example, 3 videos and 2 exercises give the two formatted strings joined by two
        // spaces. A sequence with neither gets empty text, which also clears a recycled row.
        StringBuilder kinds = new StringBuilder();
        if (child.getVideoQuatity() > 0) {
            kinds.append(context.getString(R.string.chapter_videos, child.getVideoQuatity()));
        }
        if (child.getProblemQuatity() > 0) {
            kinds.append(kinds.length() > 0 ? "  " : "").append(context.getString(R.string.chapter_problems, child.getProblemQuatity()));
        }
        type.setText(kinds);
        // A sequence counts as learnt only when progress is on and the map holds its id. With
        // progress off, the label stays hidden even if the map has entries.
        boolean learnt = hasProgress && progressMap.containsKey(child.getSubChapterID());
        state.setVisibility(learnt ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
