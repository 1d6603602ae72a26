/*
 * Passes a tap on the share button, together with the tapped view, to the activity's share method.
 */
package com.peldavan.mobile.gui;

import android.view.View;

/** The older course introduction's share button. */
class ShareClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    ShareClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(v);
    }
}
