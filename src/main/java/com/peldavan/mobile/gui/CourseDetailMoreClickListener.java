package com.peldavan.mobile.gui;

import android.view.View;

/** The older course page's more button: opens its menu (add to downloads, delete the course). */
class CourseDetailMoreClickListener implements View.OnClickListener {

    private final CourseDetailActivity activity;

    CourseDetailMoreClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreMenu.show();
    }
}
