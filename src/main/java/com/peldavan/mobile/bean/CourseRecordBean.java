/*
 * A plain data holder for one course-view record: each getter and setter only reads or writes its
 * field, with no checks and no derived values. Being Serializable, a whole record can be passed
 * between screens as one object, for example as an Intent extra.
 */
package com.peldavan.mobile.bean;

import java.io.Serializable;

/**
 * A course the user has viewed, as TableCourseRecordBean stores it: the course, its organisation,
 * when it was last read (milliseconds) and the chapter reached.
 */
public class CourseRecordBean implements Serializable {

    private String uid;
    private String courseID;
    private String name;
    private String thumbnail;
    private String org;
    private String orgName;
    private String owner;
    /**
     * timeLastRead is the only primitive field, so a record that was never given a time reads 0,
     * while every String field starts as null.
     */
    private long timeLastRead;
    private String chapterID;
    /**
     * chapterPositioin is kept as a String, not a number, so nothing here checks that it holds a
     * valid position.
     */
    private String chapterPositioin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getTimeLastRead() {
        return timeLastRead;
    }

    public void setTimeLastRead(long timeLastRead) {
        this.timeLastRead = timeLastRead;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterPositioin() {
        return chapterPositioin;
    }

    /**
     * Like every setter here, this stores whatever it is given, null or empty included.
     */
    public void setChapterPositioin(String chapterPositioin) {
        this.chapterPositioin = chapterPositioin;
    }
}
