package com.peldavan.mobile.gui;

import android.view.View;

/** The older course introduction's back button: closes the page. */
class BackClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    BackClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
