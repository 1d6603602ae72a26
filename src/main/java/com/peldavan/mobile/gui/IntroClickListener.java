package com.peldavan.mobile.gui;

import android.view.View;

/** Plays the course's introduction video in the older course introduction's header. */
class IntroClickListener implements View.OnClickListener {

    private final CourseIntroduceActivity activity;

    IntroClickListener(CourseIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playerContainer.setVisibility(View.VISIBLE);
        activity.videoPlayer.startVideo(true);
    }
}
