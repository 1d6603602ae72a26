/*
 * Declares what a screen uses to drive a player: the auto-play flag, the navigation list,
 * orientation, layout visibility, starting with or without an index and position, pausing,
 * resetting, releasing, fixed sizing and the current PlayeringDataBean.
 */
package com.peldavan.mediaplayer;

import java.util.List;

/**
 * What a screen controls on a player.
 */
public interface PlayerControl {

    boolean isAutoPlaying();

    void setAutoPlaying(boolean isAutoPlaying);

    @SuppressWarnings("rawtypes")
    void setNevagationList(List list);

    void setLandscape();

    void setPortrait();

    void setLayoutVisible(int visibility);

    void startVideo(boolean isStartPlay);

    void setVideoState(boolean isPlay);

    void startVideo(boolean isStartPlay, int currentIndex, int currentPlayPosition);

    void release();

    void setFixSize(int width, int height);

    PlayeringDataBean getPlayeringDataBean();

    boolean isPlaying();

    void pause();

    void reset();
}
