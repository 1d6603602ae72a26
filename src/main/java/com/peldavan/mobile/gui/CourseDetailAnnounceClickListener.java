/*
 * Starts AnnouncementActivity from the course page. The page's courseId is read at click time and
 * passed under "course_id", which the notices page must read under that key.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.view.View;

/** The older course page's notices button: opens the course's notices (AnnouncementActivity). */
class CourseDetailAnnounceClickListener implements View.OnClickListener {

    private final CourseDetailActivity activity;

    CourseDetailAnnounceClickListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AnnouncementActivity.class);
        intent.putExtra("course_id", activity.courseId);
        activity.startActivity(intent);
    }
}
