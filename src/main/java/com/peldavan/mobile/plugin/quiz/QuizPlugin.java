package com.peldavan.mobile.plugin.quiz;

/**
 * A quiz page shown over the video player when playback reaches a quiz point.
 */
public interface QuizPlugin {

    /** The host activity was re-created: a quiz page left from before is dropped. */
    void setRestoring(boolean restoring);

    /** Drops the quiz page without telling the host (another video is starting). */
    void reset();

    boolean isShowing();

    /** The back key: goes back in the quiz page, or leaves the quiz at its first page. */
    void goBack();

    /** Hides the quiz page without telling the host. */
    void hide();

    /** Shows the quiz of this title at this URL. */
    void show(String title, String url);

    /**
     * What the quiz tells its host. The quiz shows over the player in full screen.
     */
    interface QuizPluginListener {
        /** The user closed the quiz to go on with the video. */
        void onGoVideo();

        /** The user left the quiz with the back key; the video stays paused. */
        void onGoQuit();

        /** The quiz was closed. */
        void onClose();

        boolean isScreenLandscape();

        /** Switches the player between its small size and full screen. */
        void restoreScreen();
    }
}
