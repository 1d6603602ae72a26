package com.peldavan.mobile.gui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The older course introduction's scroll view while the footer has this visibility: with the
 * footer gone (full screen) it takes every touch so the page does not scroll behind the player.
 */
class FullscreenTouchListener implements View.OnTouchListener {

    private final CourseIntroduceActivity activity;
    private final int visibility;

    FullscreenTouchListener(CourseIntroduceActivity activity, int visibility) {
        this.activity = activity;
        this.visibility = visibility;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return visibility == View.GONE;
    }
}
