package com.peldavan.mobile.gui;

import android.view.View;

/** The older course page's share button: opens the share sheet for the course. */
class CourseDetailShareClickListener implements View.OnClickListener {

    private final CourseDetailActivity activity;

    CourseDetailShareClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(v);
    }
}
