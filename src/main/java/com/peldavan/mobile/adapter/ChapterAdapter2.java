/*
 * Keeps its own chapter list. The constructor stores the given list, or an empty one when null,
 * and setChapters replaces it with a new list that holds the first part of the given one. Groups
 * are chapters and children are sequence-name strings; views are inflated once and reused through
 * convertView. Children are not selectable. setChapters does not notify, so a new list shows once
 * the caller refreshes the view.
 */
package com.peldavan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peldavan.mobile.R;
import com.peldavan.net.bean.CourseChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The course outline on the course introduction: each chapter's title with its sequences' names
 * under it. Folded, only the first previewCount chapters show; expanded, all of them.
 */
public class ChapterAdapter2 extends BaseExpandableListAdapter {

    private final Context context;
    private List<CourseChapterBean> chapters = new ArrayList<CourseChapterBean>();

    public ChapterAdapter2(Context context, List<CourseChapterBean> chapters) {
        this.context = context;
        if (chapters != null) {
            this.chapters = chapters;
        }
    }

    /**
     * @param expanded     all chapters, or only the first previewCount
     * @param previewCount the chapters shown while folded
     */
    public void setChapters(boolean expanded, int previewCount, List<CourseChapterBean> chapterList) {
        chapters = new ArrayList<CourseChapterBean>();
        if (chapterList != null) {
            // For example, 10 chapters with previewCount 3, folded, copies 3 chapters. With only 2
            // chapters, min keeps the count at 2, so subList never runs past the end. A negative
            // previewCount makes subList throw.
            int count = expanded ? chapterList.size() : Math.min(previewCount, chapterList.size());
            // addAll copies this first part into the new list, so the adapter holds no sublist
            // view of the caller's list.
            chapters.addAll(chapterList.subList(0, count));
        }
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> sequentials = chapters.get(groupPosition).getSequentialsList();
        // A chapter with no sequence list counts as having no children, so getChild is not called
        // for it.
        return sequentials == null ? 0 : sequentials.size();
    }

    @Override
    public CourseChapterBean getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getSequentialsList().get(childPosition);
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
        ((TextView) convertView.findViewById(R.id.tv_chapter_name)).setText(getGroup(groupPosition).getStrChapterTitle());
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
