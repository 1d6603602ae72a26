package com.peldavan.mediaplayer;

import android.view.View;

import com.peldavan.net.bean.GetExerciseBean;

/**
 * What the player asks of the screen that hosts it: the buttons and events it cannot handle
 * itself (chapter change, next/previous, full screen, share, download, quizzes, end of video).
 * The older course screens implement the same listener under older names (onFullscreenToggle,
 * toggleOrientation, onPlayerCompleted, playSequenceAt, onNextSequence, onPreviousSequence and the
 * onPlayer* events), so every method has an empty default and the player's events hand on to the
 * older names where they mean the same.
 */
public interface VideoPlayerListener {

    /** A chapter item in the chapter popup was chosen; hands on to playSequenceAt. */
    default void changeVideoList(int position) {
        playSequenceAt(position);
    }

    default void download() {
    }

    /** Hands on to onNextSequence. */
    default void findNext() {
        onNextSequence();
    }

    /** Hands on to onPreviousSequence. */
    default void findPre() {
        onPreviousSequence();
    }

    /** The control bars were shown (View.VISIBLE) or hidden (View.GONE). */
    default void onTouchUIChange(int visibility) {
    }

    default void playBtnShow(boolean isShow) {
    }

    /** Toggle between the small player and full screen; hands on to onFullscreenToggle. */
    default void resize() {
        onFullscreenToggle();
    }

    default void share(View view) {
    }

    /** Playback crossed the point of the quiz at this index of the current video. */
    default void showVideoQuiz(int quizIndex, GetExerciseBean exerciseBean) {
    }

    /** The video played to its end; hands on to onPlayerCompleted. */
    default void videoFinish() {
        onPlayerCompleted();
    }

    /** The player's back button. */
    default void back() {
    }

    /** Playback started (landscape or not, as the host knows it). */
    default void start(boolean isLandscape) {
    }

    /** The play state changed. */
    default void updateVideoStatus() {
    }

    /** The player moved to another item of the host's list (chapter, sequence). */
    default void changeIndex(int groupPosition, int childPosition) {
    }

    /** resize under the older name; hands on to toggleOrientation. */
    default void onFullscreenToggle() {
        toggleOrientation();
    }

    default void toggleOrientation() {
    }

    /** toggleOrientation under another older name. */
    default void onOrientationToggle() {
    }

    /** changeVideoList under the older name: the sequence at this position of the chapter. */
    default void playSequenceAt(int position) {
    }

    /** findNext under the older name. */
    default void onNextSequence() {
    }

    /** findPre under the older name. */
    default void onPreviousSequence() {
    }

    default void onPlayerSwitch(boolean openSequence) {
    }

    default void onPlayerIdle() {
    }

    default void onPlayerEvent(int what, int extra) {
    }

    /** videoFinish under the older name. */
    default void onPlayerCompleted() {
    }

    default void onPlayerReady() {
    }

    default void onPlayerStart() {
    }

    default void onPlayerPaused() {
    }

    default void onPlayerStop() {
    }

    default void onPlayerProgress(int position) {
    }

    default void onPlayerBuffer(int percent) {
    }

    default void onPlayerStateChanged(boolean playbackState) {
    }

    default void onPlayerSeek(int from, int to) {
    }
}
