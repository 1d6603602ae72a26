/*
 * Declares the play-log hooks the player calls: playback start, stop, completion, errors and the
 * half-played point, state toggles, URL and URI events, seeks including gesture seeks with their
 * from and to positions and videos, quality, rate and subtitle changes and loads, socket errors,
 * and clicks on its buttons and chapter items.
 */
package com.peldavan.mediaplayer;

import com.peldavan.mediaplayer.bean.SubChapterBean;

import java.util.List;

/**
 * The player's events that go into the play log.
 */
public interface VideoLogCallback extends VideoLogListener {

    void onPlayStart();

    void onPlayStop();

    void onPlayComplete();

    void onPlayError(String message);

    void onHalfPlayed(String courseId, String videoId);

    void onVideoStateChanged(boolean isPlay);

    void onAutoPlayChanged(boolean isChecked);

    void onPlayPauseChanged(boolean isChecked);

    void onVideoUrlGot(String url);

    void onVideoUriSet();

    void onSeekStart(String videoId);

    void onSeekEnd(String videoId, long position);

    void onGestureSeek(double fromPosition, double toPosition, String fromVideoId, String toVideoId);

    void onScreenTap();

    void onQualityChanged();

    void onPlayRateChanged();

    void onTrackChanged();

    void onTrackLoaded(boolean trackOk);

    void onTrackZhLoaded(String url);

    void onTrackEnLoaded(String url);

    void onSocketError(String url);

    void onFullscreenClick();

    void onBackClick();

    void onChaptersClick();

    void onChapterItemClick(int position, List<SubChapterBean> chapters);

    void onDownloadClick();

    void onShareClick();

    void onNextClick();

    void onPrevClick();

    void onRetryClick();
}
