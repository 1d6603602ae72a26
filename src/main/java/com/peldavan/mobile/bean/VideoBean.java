/*
 * Describes one video: its source, length, English and Chinese track strings, display name, start
 * time and video id. It is Serializable with a fixed serialVersionUID, and toString shows only the
 * source.
 */
package com.peldavan.mobile.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private int length;
    private String source;
    private String trackEn;
    private String trackZh;
    /**
     * Field spelled diaplayName; it is read and written through getDisPlayName and setDisPlayName.
     */
    private String diaplayName;
    private String startTime;
    private String videoId;

    public VideoBean() {
    }

    /**
     * Leaves the display name and start time null; they must be set afterwards if needed.
     */
    public VideoBean(String trackEn, String trackZh, String source,int length, String videoId) {
        this.trackEn = trackEn;
        this.trackZh = trackZh;
        this.source = source;
        this.length = length;
        this.videoId = videoId;
    }

    private static final long serialVersionUID = 1L;

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setTrackEn(String trackEn) {
        this.trackEn = trackEn;
    }

    public void setTrackZh(String trackZh) {
        this.trackZh = trackZh;
    }

    public String getTrackEn() {
        return trackEn;
    }

    public String getTrackZh() {
        return trackZh;
    }

    public void setDisPlayName(String diaplayName) {
        this.diaplayName = diaplayName;
    }

    public String getDisPlayName() {
        return diaplayName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "Class PseudoVideoBean[ source " + source + "]";
    }

}
