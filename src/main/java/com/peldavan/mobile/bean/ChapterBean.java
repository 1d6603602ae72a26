package com.peldavan.mobile.bean;

import java.io.Serializable;

/**
 * A chapter of a course as the chapter lists show it: its id, its course, its name and whether
 * the user has read it.
 */
public class ChapterBean implements Serializable {

    private static final long serialVersionUID = 3146579381620540741L;

    private String chapterID;
    private String courseID;
    private String name;
    private boolean read;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
