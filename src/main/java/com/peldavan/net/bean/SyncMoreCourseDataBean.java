/*
 * Records a user's place inside one course as ids plus int positions, set field by field through
 * setters with no checks. The int fields are 0 until set and the String fields are null.
 */
package com.peldavan.net.bean;

/**
 * Where the user stopped in a course, filled by ParserEngine.parserSyncCourseData and parserSyncMoreCourse.
 */
public class SyncMoreCourseDataBean {

    private String strCourseID;
    private String strChapterID;
    /**
     * Kept beside its id, but nothing here keeps the two consistent; the same holds for the
     * sequential id and position below.
     */
    private int intChapterPosition;
    private String strSequentialID;
    private int intSequentialPosition;
    /**
     * Held as a String, not a long, so code comparing times must parse it and deal with null or
     * malformed text.
     */
    private String longLastModify;
    /**
     * Also kept as text and never parsed here.
     */
    private String strLastEnter;

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrChapterID() {
        return strChapterID;
    }

    public void setStrChapterID(String strChapterID) {
        this.strChapterID = strChapterID;
    }

    public int getIntChapterPosition() {
        return intChapterPosition;
    }

    public void setIntChapterPosition(int intChapterPosition) {
        this.intChapterPosition = intChapterPosition;
    }

    public String getStrSequentialID() {
        return strSequentialID;
    }

    public void setStrSequentialID(String strSequentialID) {
        this.strSequentialID = strSequentialID;
    }

    public int getIntSequentialPosition() {
        return intSequentialPosition;
    }

    public void setIntSequentialPosition(int intSequentialPosition) {
        this.intSequentialPosition = intSequentialPosition;
    }

    public String getLongLastModify() {
        return longLastModify;
    }

    public void setLongLastModify(String longLastModify) {
        this.longLastModify = longLastModify;
    }

    public String getStrLastEnter() {
        return strLastEnter;
    }

    public void setStrLastEnter(String strLastEnter) {
        this.strLastEnter = strLastEnter;
    }
}
