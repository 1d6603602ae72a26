/*
 * Holds one watched-video record as nine plain String fields with a getter and setter each.
 * Nothing is checked or converted, so a field stays null until its setter runs and keeps whatever
 * text it was given.
 */
package com.peldavan.net.bean;

/**
 * The video the user watched last, filled by ParserEngine.parserRecentVideoRecord.
 */
public class RecentVideoRecordBean {

    /**
     * The ids and names below are separate fields, and setting an id does not fill or check the
     * matching name.
     */
    private String courseId;
    private String courseName;
    private String chapterId;
    private String chapterName;
    private String sequentialId;
    private String verticalId;
    private String videoId;
    /**
     * Held as text, not a number, so a caller that needs arithmetic must parse it and handle a
     * null or malformed value itself.
     */
    private String videoPosition;
    /**
     * Also kept as text, and this bean never parses or compares it.
     */
    private String startTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSequentialId() {
        return sequentialId;
    }

    public void setSequentialId(String sequentialId) {
        this.sequentialId = sequentialId;
    }

    public String getVerticalId() {
        return verticalId;
    }

    public void setVerticalId(String verticalId) {
        this.verticalId = verticalId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
