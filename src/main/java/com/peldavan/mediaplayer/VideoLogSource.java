package com.peldavan.mediaplayer;

/**
 * The player state a play log reads: what plays, where, how fast and with which quality and
 * subtitles.
 */
public interface VideoLogSource {

    String getCDN();

    String getLogVideoQuality();

    /** Length of the play list in seconds. */
    long getLogVideoLength();

    /** Position in the current video in seconds. */
    double getLogVideoCurrentPosition();

    float getLogPlaybackRate();

    String getLogCurrentUrl();

    String getLogCurrentVideoID();

    String getLogCurrentTrack();

    String getLogAllTrack();

    String getLogSequenceId();
}
