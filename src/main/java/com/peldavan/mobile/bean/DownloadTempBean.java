/*
 * Holds one course download record: course id and name, sequence id, status, video file size,
 * image and insert time. It extends BaseDbBean, so saving and loading go through that base class,
 * and it is Serializable so it can be passed around whole. Apart from toString there is no logic
 * here.
 */
package com.peldavan.mobile.bean;

import db.utils.BaseDbBean;

import java.io.Serializable;

public class DownloadTempBean extends BaseDbBean implements Serializable {
    private String strCourseID;
    private String strCourseName;
    private String strSequenceID;
    /**
     * The status is stored as a plain int, not as a DownloadStatus value, so code that reads it
     * must map the number itself.
     */
    private int intDownloadStatus;
    private long longVideoFileSize;
    private String strCourseImg;
    /**
     * Public field with no accessors, unlike the others, so callers read and write it directly.
     */
    public long insertTime;

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrCourseName() {
        return strCourseName;
    }

    public void setStrCourseName(String strCourseName) {
        this.strCourseName = strCourseName;
    }

    public String getStrSequenceID() {
        return strSequenceID;
    }

    public void setStrSequenceID(String strSequenceID) {
        this.strSequenceID = strSequenceID;
    }

    public int getIntDownloadStatus() {
        return intDownloadStatus;
    }

    public void setIntDownloadStatus(int intDownloadStatus) {
        this.intDownloadStatus = intDownloadStatus;
    }

    public long getLongVideoFileSize() {
        return longVideoFileSize;
    }

    public void setLongVideoFileSize(long longVideoFileSize) {
        this.longVideoFileSize = longVideoFileSize;
    }

    public String getStrCourseImg() {
        return strCourseImg;
    }

    public void setStrCourseImg(String strCourseImg) {
        this.strCourseImg = strCourseImg;
    }

    /**
     * The course id is printed under the label strSourseID, and insertTime is wrapped in quotes
     * even though it is a number.
     */
    @Override
    public String toString() {
        return "DownloadTempBean{" +
                "strSourseID='" + strCourseID + '\'' +
                ", strCourseName='" + strCourseName + '\'' +
                ", strSequenceID='" + strSequenceID + '\'' +
                ", intDownloadStatus=" + intDownloadStatus +
                ", longVideoFileSize=" + longVideoFileSize +
                ", strCourseImg='" + strCourseImg + '\'' +
                ", insertTime='" + insertTime + '\'' +
                '}';
    }
}
