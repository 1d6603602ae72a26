package com.peldavan.mobile.gui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The older course introduction's outline rows. An ExpandableListView hands chapter and
 * sequence taps to its group and child listeners, so this one only hears taps outside them and
 * leaves them be: the outline is a preview.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final CourseIntroduceActivity activity;

    ItemClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
