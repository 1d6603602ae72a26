package com.peldavan.mobile.gui;

import android.view.View;
import android.widget.ExpandableListView;

/** Keeps the older course introduction's chapters open: a tap on a chapter does not fold it. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final CourseIntroduceActivity activity;

    GroupClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
