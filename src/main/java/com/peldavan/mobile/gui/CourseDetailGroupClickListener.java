package com.peldavan.mobile.gui;

import android.view.View;
import android.widget.ExpandableListView;

/** A chapter tapped in the older course page's list opens or closes as the list does by itself. */
class CourseDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final CourseDetailActivity activity;

    CourseDetailGroupClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
