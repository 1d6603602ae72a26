package com.peldavan.mobile.gui;

import android.view.View;
import android.widget.ExpandableListView;

/** A sequence tapped in the older course page's chapter list: it plays from that sequence. */
class CourseDetailChildClickListener implements ExpandableListView.OnChildClickListener {

    private final CourseDetailActivity activity;

    CourseDetailChildClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        activity.chapterPosition = groupPosition;
        activity.playSequenceAt(childPosition);
        return true;
    }
}
