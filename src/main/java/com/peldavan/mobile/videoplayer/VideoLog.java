/*
 * Turns each player callback into one behaviour-log entry. A shared private builder asks the
 * hosting activity for a page entry of the given event type. It stamps the course type and block
 * name, then copies the player's current state from the log source. Some callbacks then overwrite
 * a few of those fields before saving. Because the source is read when each callback runs, every
 * entry reflects the player at that moment.
 */
package com.peldavan.mobile.videoplayer;

import com.peldavan.mediaplayer.VideoLogCallback;
import com.peldavan.mediaplayer.VideoLogSource;
import com.peldavan.mediaplayer.bean.SubChapterBean;
import com.peldavan.mobile.base.BaseActivity;

import java.util.List;

import log.engine.LogBean;

/**
 * The play log: each player event becomes one entry of the app's behaviour log (LogBean, saved
 * and uploaded with the page's other entries), with what the player plays at that moment read
 * from its log source.
 */
public class VideoLog implements VideoLogCallback {

    /**
     * Block id put on every entry, grouping them under the player.
     */
    private static final String BLOCK = "videoplayer";

    private final BaseActivity activity;
    private final VideoLogSource source;
    /**
     * Stays -1 until setCourseType is called, so entries made earlier carry "-1" as their log
     * object.
     */
    private int courseType = -1;

    public VideoLog(BaseActivity activity, VideoLogSource source) {
        this.activity = activity;
        this.source = source;
    }

    /** The kind of course that plays; its entries carry it as their log object. */
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns a filled but unsaved entry so callers can overwrite fields such as the url, start
     * video or positions; such overwrites must come after this call, since it sets those fields
     * itself.
     */
    private LogBean entry(String eventType, String elementId) {
        LogBean bean = activity.onPageLog(eventType, false);
        bean.setLob(String.valueOf(courseType));
        bean.setStrBlockID(BLOCK);
        bean.setStrElementID(elementId);
        bean.setStrUrl(source.getLogCurrentUrl());
        bean.setStrStartVid(source.getLogCurrentVideoID());
        bean.setStrStartPos(String.valueOf(source.getLogVideoCurrentPosition()));
        bean.setStrVideoLen(String.valueOf(source.getLogVideoLength()));
        bean.setStrDefinition(source.getLogVideoQuality());
        bean.setStrSpeed(String.valueOf(source.getLogPlaybackRate()));
        bean.setStrCurrentSubTitleType(source.getLogCurrentTrack());
        bean.setStrAllSubTitleType(source.getLogAllTrack());
        bean.setStrFrom(source.getLogSequenceId());
        return bean;
    }

    /**
     * Shortcut for events that need nothing beyond the event type and element id.
     */
    private void save(String eventType, String elementId) {
        LogBean bean = entry(eventType, elementId);
        bean.save(bean);
    }

    @Override
    public void onVideoLog(String errorMessage, String url) {
        // The url passed in replaces the one read from the source, so the entry names the url that
        // failed.
        LogBean bean = entry("onVideoUrlError", null);
        bean.setStrUrl(url);
        bean.setStrErrMsg(errorMessage);
        bean.save(bean);
    }

    @Override
    public void onPlayStart() {
        save("onPlay", null);
    }

    @Override
    public void onPlayStop() {
        save("onStop", null);
    }

    @Override
    public void onPlayComplete() {
        save("onEnded", null);
    }

    @Override
    public void onPlayError(String message) {
        LogBean bean = entry("onError", null);
        bean.setStrErrMsg(message);
        bean.save(bean);
    }

    @Override
    public void onHalfPlayed(String courseId, String videoId) {
        LogBean bean = entry("onHalfPlayed", courseId);
        // The given video id replaces the source's current video as start video, and courseId goes
        // in as the element id.
        bean.setStrStartVid(videoId);
        bean.save(bean);
    }

    @Override
    public void onVideoStateChanged(boolean isPlay) {
        // Playing reuses "onPlay", the same event type as onPlayStart, so a resume and a first
        // start share one event type.
        save(isPlay ? "onPlay" : "onPause", null);
    }

    @Override
    public void onAutoPlayChanged(boolean isChecked) {
        save("onClick", isChecked ? "autoplay_on" : "autoplay_off");
    }

    @Override
    public void onPlayPauseChanged(boolean isChecked) {
        save("onClick", isChecked ? "play" : "pause");
    }

    @Override
    public void onVideoUrlGot(String url) {
        LogBean bean = entry("onVideoUrl", null);
        bean.setStrUrl(url);
        bean.save(bean);
    }

    @Override
    public void onVideoUriSet() {
        save("onLoadStart", null);
    }

    @Override
    public void onSeekStart(String videoId) {
        // videoId is not logged; the start video and position come from the source as the seek
        // begins.
        save("onSeekStart", null);
    }

    @Override
    public void onSeekEnd(String videoId, long position) {
        LogBean bean = entry("onSeek", "seekbar");
        bean.setStrEndVid(videoId);
        // Divides by 1000.0, so a position of 83500 is logged as "83.5".
        bean.setStrEndPos(String.valueOf(position / 1000.0));
        bean.save(bean);
    }

    @Override
    public void onGestureSeek(double fromPosition, double toPosition, String fromVideoId, String toVideoId) {
        // Overwrites the start fields read from the source with the gesture's from-values, so the
        // entry records both ends of the jump.
        LogBean bean = entry("onSeek", "gesture");
        bean.setStrStartVid(fromVideoId);
        bean.setStrStartPos(String.valueOf(fromPosition));
        bean.setStrEndVid(toVideoId);
        bean.setStrEndPos(String.valueOf(toPosition));
        bean.save(bean);
    }

    @Override
    public void onScreenTap() {
        save("onClick", "screen");
    }

    @Override
    public void onQualityChanged() {
        save("onDefinitionChange", "quality");
    }

    @Override
    public void onPlayRateChanged() {
        save("onSpeedChange", "playrate");
    }

    @Override
    public void onTrackChanged() {
        save("onSubtitleChange", "track");
    }

    @Override
    public void onTrackLoaded(boolean trackOk) {
        LogBean bean = entry("onSubtitleLoaded", null);
        // "0" when the track loaded, "1" when it did not.
        bean.setStrErrCode(trackOk ? "0" : "1");
        bean.save(bean);
    }

    @Override
    public void onTrackZhLoaded(String url) {
        LogBean bean = entry("onSubtitleDownloaded", "zh");
        bean.setStrUrl(url);
        bean.save(bean);
    }

    @Override
    public void onTrackEnLoaded(String url) {
        LogBean bean = entry("onSubtitleDownloaded", "en");
        bean.setStrUrl(url);
        bean.save(bean);
    }

    @Override
    public void onSocketError(String url) {
        // Logged under the generic "onError" event type, set apart from player errors by the
        // element "subtitle".
        LogBean bean = entry("onError", "subtitle");
        bean.setStrUrl(url);
        bean.save(bean);
    }

    @Override
    public void onFullscreenClick() {
        save("onClick", "fullscreen");
    }

    @Override
    public void onBackClick() {
        save("onClick", "back");
    }

    @Override
    public void onChaptersClick() {
        save("onClick", "chapters");
    }

    @Override
    public void onChapterItemClick(int position, List<SubChapterBean> chapters) {
        LogBean bean = entry("onClick", "chapter_item");
        bean.setStrItemPos(String.valueOf(position));
        // position must be an index into chapters; the chosen sub chapter's id is logged as the
        // target.
        bean.setStrTo(chapters.get(position).getSubChapterID());
        bean.save(bean);
    }

    @Override
    public void onDownloadClick() {
        save("onClick", "download");
    }

    @Override
    public void onShareClick() {
        save("onClick", "share");
    }

    @Override
    public void onNextClick() {
        save("onClick", "next");
    }

    @Override
    public void onPrevClick() {
        save("onClick", "prev");
    }

    @Override
    public void onRetryClick() {
        save("onClick", "retry");
    }
}
