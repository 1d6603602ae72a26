/*
 * Wraps a BaseVideoPlayer and forwards playback, layout, touch and click calls to it, while usage
 * statistics are kept in a separate VideoLog. Each constructor builds the core player first. It
 * then creates the VideoLog from the player's log listener and registers that VideoLog back into
 * the player, so the two refer to each other for the wrapper's lifetime. Course data arrives as
 * verticals that hold child videos. loadVideos flattens these into a VideoBaseBean list plus an
 * OtherParamsBean holding the start position and titles, and hands both to the player in one
 * setDataSource call.
 */
package com.peldavan.mobile.videoplayer;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.GestureController;
import com.peldavan.mediaplayer.OtherParamsBean;
import com.peldavan.mediaplayer.PlayeringDataBean;
import com.peldavan.mediaplayer.PlayerControl;
import com.peldavan.mediaplayer.VideoBaseBean;
import com.peldavan.mediaplayer.listener.HeartBeatCallback;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mediaplayer.VideoPlayerListener;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.net.bean.VerticalsBean;
import com.peldavan.net.bean.VerticalsChildrenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 自定义播放器
 * 统计上传 与播放器核心逻辑分离
 */
public class VideoPlayer<T> implements View.OnClickListener,
        View.OnTouchListener, GestureController.ActionUpListener, GestureController.SeekListener, PlayerControl {

    /**
     * Constructor without the flag argument; it wires the player and the statistics log the same
     * way as the five-argument constructor.
     */
    @Deprecated
    public VideoPlayer(final BaseActivity baseActivity, RelativeLayout layout,
            String defaultPicUrl, boolean isBelow5) {
        baseVideoPlayer = new BaseVideoPlayer(baseActivity, layout, defaultPicUrl, isBelow5);
        videoLog = new VideoLog(baseActivity, baseVideoPlayer.getVideoLogListener()); //初始化统计上传日志
        // The VideoLog needs the listener that the player creates, and this bind needs the
        // VideoLog, so the order player, log, bind cannot be swapped.
        baseVideoPlayer.setVideoLogInterf(videoLog); //绑定统计上传再核心中
    }

    public void setUploadHeartLogSuccInterf(HeartBeatCallback interf) {
        baseVideoPlayer.setUploadHeartLogSuccInterf(interf);
    }

    public VideoPlayer(final BaseActivity baseActivity, RelativeLayout layout,
            String defaultPicUrl, int flag, boolean isBelow5) {
        // flag is passed straight to the core player; this wrapper never reads it.
        baseVideoPlayer = new BaseVideoPlayer(baseActivity, layout, defaultPicUrl, flag, isBelow5);
        videoLog = new VideoLog(baseActivity, baseVideoPlayer.getVideoLogListener()); //初始化统计上传日志
        baseVideoPlayer.setVideoLogInterf(videoLog); //绑定统计上传再核心中

    }

    public void showQuality(boolean isShow) {
        if (baseVideoPlayer != null) {
            baseVideoPlayer.showQuality(isShow);
        }
    }

    public void setCourseType(int flag) {
        // Goes to the statistics log, not the player; videoLog is set by both constructors, so it
        // is not null on a constructed instance.
        videoLog.setCourseType(flag);
    }

    @Override
    public boolean isAutoPlaying() {
        return baseVideoPlayer.isAutoPlaying();
    }

    public void setOnVideoPauseListener(BaseVideoPlayer.VideoPauseListener videoPauseListener) {
        baseVideoPlayer.setOnVideoPauseListener(videoPauseListener);
    }

    @Override
    public void setAutoPlaying(boolean isAutoPlaying) {
        baseVideoPlayer.setAutoPlaying(isAutoPlaying);
    }

    @Override
    @Deprecated
    public void setNevagationList(List listTemp) {
        baseVideoPlayer.setNevagationList(listTemp);
    }

    /**
     * Passes the chapter list with the unit title and the chapter position, while the deprecated
     * overload takes only a raw list.
     */
    public void setNevagationList(List<SubChapterBean> listTemp, String strUnitTitle, int intChPos) {
        baseVideoPlayer.setNevagationList(listTemp, strUnitTitle, intChPos);
    }

    /**
     * 设置多个视频文件
     *
     * @param verticalsList 章节信息
     */
    public synchronized void setVideosList(List<VerticalsBean> verticalsList, int position, int index, String title, String strSequendID, int chapertPos) {
        // The empty videoId makes loadVideos pick the start video by index.
        loadVideos(verticalsList, position, index, title, strSequendID, chapertPos, "");
    }

    public synchronized void setVideosList(List<VerticalsBean> verticalsList, int position, String title, String strSequendID, int chapertPos, String videoId) {
        // index is fixed at 0, so an empty videoId selects the first flattened video; otherwise
        // the ID selects it.
        loadVideos(verticalsList, position, 0, title, strSequendID, chapertPos, videoId);
    }

    /**
     * Flattens every vertical's children in list order, outer loop first: verticals with 2 and 3
     * children give 5 beans, indices 0-1 from the first and 2-4 from the second. Verticals with
     * null or empty children add nothing. The synchronized callers already hold the instance lock,
     * and Java locks are reentrant, so entering here does not block.
     */
    private synchronized void loadVideos(List<VerticalsBean> verticalsList, int position, int index, String title, String strSequendID, int chapertPos, String videoId) {
        List<VideoBaseBean> list = new ArrayList<>();
        for (int i = 0; i < verticalsList.size(); i++) {
            ArrayList<VerticalsChildrenBean> children = verticalsList.get(i).getVerticalsChildrenBeanList();
            if (children != null && children.size() != 0) {
                for (int j = 0; j < children.size(); j++) {
                    VideoBaseBean bean = new VideoBaseBean();
                    bean.setIntLength(children.get(j).getIntLength());
                    bean.setStrDisplayName(children.get(j).getStrDisplayName());
                    bean.setStrSource(children.get(j).getStrSource());
                    bean.setStrTrackEN(children.get(j).getStrTrackEN());
                    bean.setStrTrackZH(children.get(j).getStrTrackZH());
                    bean.setStrVideoID(children.get(j).getStrVideoID());
                    // Quiz data is copied here but not in setCurrentVideo.
                    bean.setQuizs(children.get(j).getQuizs());
                    list.add(bean);
                }
            }
        }

        OtherParamsBean bean = new OtherParamsBean();
        // Only one of index and videoId is set: a non-empty videoId wins and the index is left
        // unset.
        if (TextUtils.isEmpty(videoId)) {
            bean.setIntIndex(index);
        } else {
            bean.setStrVideoId(videoId);
        }
        bean.setIntPosition(position);
        bean.setStrSequendID(strSequendID);
        bean.setStrTitle(title);
        bean.setSequencePos(chapertPos);
        // One call delivers both the list and its start parameters, so the player never receives a
        // list without its position.
        baseVideoPlayer.setDataSource(list, bean);
    }

    public void setCurrentVideo(VerticalsChildrenBean bean) {
        // A null bean is ignored and the current source is left unchanged.
        if (bean != null) {
            VideoBaseBean videoBaseBean = new VideoBaseBean();
            videoBaseBean.setIntLength(bean.getIntLength());
            videoBaseBean.setStrDisplayName(bean.getStrDisplayName());
            videoBaseBean.setStrSource(bean.getStrSource());
            videoBaseBean.setStrTrackEN(bean.getStrTrackEN());
            videoBaseBean.setStrTrackZH(bean.getStrTrackZH());
            videoBaseBean.setStrVideoID(bean.getStrVideoID());
            baseVideoPlayer.setDataSource(videoBaseBean);
        }
    }

    /**
     * 播放器进行操作
     */
    @Override
    public void setLandscape() {
        baseVideoPlayer.setLandscape();
    }

    @Override
    public void setPortrait() {
        baseVideoPlayer.setPortrait();
    }

    public void setOnPlayerListener(VideoPlayerListener videoPlayerListener) {
        baseVideoPlayer.setOnPlayerListener(videoPlayerListener);
    }

    @Override
    public void onClick(View v) {
        baseVideoPlayer.onClick(v);
    }

    @Override
    public void onSeekTo(int pos) {
        baseVideoPlayer.onSeekTo(pos);
    }

    @Override
    public void setOnActionUp() {
        baseVideoPlayer.setOnActionUp();
    }

    @Override
    public void setLayoutVisible(int visible) {
        baseVideoPlayer.setLayoutVisible(visible);
    }

    /**
     * Created in each constructor and shared with the core player through setVideoLogInterf.
     */
    private VideoLog videoLog;  //视频统计上传工具
    /**
     * Public, and every forwarding method except showQuality dereferences it without a null check.
     */
    public BaseVideoPlayer baseVideoPlayer;

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return baseVideoPlayer.onTouch(arg0, arg1);
    }

    /**
     * @Description 控制播放器等
     */
    @Override
    public void startVideo(boolean isContinuous) {
        baseVideoPlayer.startVideo(isContinuous);
    }

    @Override
    public void setVideoState(boolean isContinuous) {
        baseVideoPlayer.setVideoState(isContinuous);
    }

    @Override
    public void startVideo(boolean isContinuous, int bookMarkPos,
            int vertialChildPos) {
        baseVideoPlayer.startVideo(isContinuous, bookMarkPos, vertialChildPos);
    }

    @Override
    public void release() {
        baseVideoPlayer.release();
    }

    public void setVideo(String strVideoID, String videoUrl, String downloadUrl) {
        VideoBaseBean videoBaseBean = new VideoBaseBean();
        videoBaseBean.setStrSource(strVideoID);
        videoBaseBean.setStrVideoID(strVideoID);
        videoBaseBean.setStrTrackZH(videoUrl);
        // Builds a single bean and uses the same single-bean setDataSource overload as
        // setCurrentVideo.
        baseVideoPlayer.setDataSource(videoBaseBean);
    }

    @Override
    public void setFixSize(int intHeight, int intWidth) {//设置宽高
        // The argument order is height first, then width.
        baseVideoPlayer.setFixSize(intHeight, intWidth);
    }

    @Override
    public PlayeringDataBean getPlayeringDataBean() {
        return baseVideoPlayer.getPlayeringDataBean();
    }

    @Override
    public boolean isPlaying() {
        return baseVideoPlayer.isPlaying();
    }

    @Override
    public void pause() {
        baseVideoPlayer.pause();
    }

    @Override
    public void reset() {
        baseVideoPlayer.reset();
    }

    public void onPageClose() {
        baseVideoPlayer.onPageClose();
    }
}
