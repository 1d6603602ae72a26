/*
 * Click handler whose only action is calling finish on the course page it was created with.
 */
package com.peldavan.mobile.gui;

import android.view.View;

/** The older course page's back button. */
class CourseDetailBackClickListener implements View.OnClickListener {

    private final CourseDetailActivity activity;

    CourseDetailBackClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
