package com.peldavan.mediaplayer;

import java.util.List;

/**
 * The core player's control: a screen's controls plus the data sources it plays.
 */
public interface VideoPlayerControl extends PlayerControl {

    void setDataSource(List<VideoBaseBean> videos, OtherParamsBean lastPlayerPosition);

    void setDataSource(List<VideoBaseBean> videos);

    void setDataSource(VideoBaseBean loadedVideo, OtherParamsBean lastPlayerPosition);

    void setDataSource(String videoUrl);

    void setDataSource(VideoBaseBean loadedVideo);
}
