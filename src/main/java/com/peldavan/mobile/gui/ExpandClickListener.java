package com.peldavan.mobile.gui;

import android.view.View;

/** Shows all chapters of the older course introduction, or the first two again. */
class ExpandClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    ExpandClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateChapterSection();
    }
}
