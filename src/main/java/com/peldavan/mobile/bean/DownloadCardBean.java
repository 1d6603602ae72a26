/*
 * Holds the summary shown on one course card: image, name, downloaded size as text, a downloaded
 * flag, downloaded and total counts, course id, total sequence count and the last insert time. It
 * has only getters, setters and toString and no logic of its own, so whatever fills it must keep
 * the counts and flag consistent with each other.
 */
package com.peldavan.mobile.bean;

import java.io.Serializable;

/**
 * 缓存首页显示卡片item的JavaBean
 */
public class DownloadCardBean implements Serializable {

    private String courseImg;
    private String courseName;
    /**
     * Kept as ready-made text rather than a byte count, so the card code does no size formatting
     * itself.
     */
    private String downloadedFileSize;
    private boolean isDownloaded;
    private int downloadedCount;
    private int downloadTotalCount;

    private String courseID;//课程id

    private int sequenceTotalNum;

    /**
     * Stays 0 until a setter provides a time, so cards never given one compare as oldest by this
     * value.
     */
    private long lastInsertTime = 0;

    public long getLastInsertTime() {
        return lastInsertTime;
    }

    public void setLastInsertTime(long lastInsertTime) {
        this.lastInsertTime = lastInsertTime;
    }

    public int getSequenceTotalNum() {
        return sequenceTotalNum;
    }

    public void setSequenceTotalNum(int sequenceTotalNum) {
        this.sequenceTotalNum = sequenceTotalNum;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }


    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDownloadedFileSize() {
        return downloadedFileSize;
    }

    public void setDownloadedFileSize(String downloadedFileSize) {
        this.downloadedFileSize = downloadedFileSize;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getDownloadTotalCount() {
        return downloadTotalCount;
    }

    public void setDownloadTotalCount(int downloadTotalCount) {
        this.downloadTotalCount = downloadTotalCount;
    }


    /**
     * Lists every field except lastInsertTime.
     */
    @Override
    public String toString() {
        return "DownloadCardBean{" +
                "courseImg='" + courseImg + '\'' +
                ", courseName='" + courseName + '\'' +
                ", downloadedFileSize='" + downloadedFileSize + '\'' +
                ", isDownloaded=" + isDownloaded +
                ", downloadedCount=" + downloadedCount +
                ", downloadTotalCount=" + downloadTotalCount +
                ", courseID='" + courseID + '\'' +
                ", sequenceTotalNum=" + sequenceTotalNum +
                '}';
    }

}
