package com.peldavan.mediaplayer;

import android.view.View;

import com.peldavan.net.bean.GetExerciseBean;

/**
 * What the player asks of the screen that hosts it: the buttons and events it cannot handle
 * itself (chapter change, next/previous, full screen, share, download, quizzes, end of video).
 */
public interface VideoPlayerListener {

    /** A chapter item in the chapter popup was chosen. */
    void changeVideoList(int position);

    void download();

    void findNext();

    void findPre();

    /** The control bars were shown (View.VISIBLE) or hidden (View.GONE). */
    void onTouchUIChange(int visibility);

    void playBtnShow(boolean isShow);

    /** Toggle between the small player and full screen. */
    void resize();

    void share(View view);

    /** Playback crossed the point of the quiz at this index of the current video. */
    void showVideoQuiz(int quizIndex, GetExerciseBean exerciseBean);

    void videoFinish();

    /** The player's back button. */
    void back();

    /** Playback started (landscape or not, as the host knows it). */
    void start(boolean isLandscape);

    /** The play state changed. */
    void updateVideoStatus();

    /** The player moved to another item of the host's list (chapter, sequence). */
    void changeIndex(int groupPosition, int childPosition);
}
