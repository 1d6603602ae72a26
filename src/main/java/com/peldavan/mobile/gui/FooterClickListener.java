package com.peldavan.mobile.gui;

import android.content.Intent;
import android.view.View;

import com.peldavan.mobile.util.UserUtils;

/**
 * The older course introduction's status button: enrols or opens the course (by its status);
 * logged out, it opens the login.
 */
class FooterClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    FooterClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserUtils.isLogin()) {
            activity.onStatusClicked();
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
