/*
 * Holds one item as flat mutable fields: string ids for the item, its course and a block, text and
 * image fields, several int counters, and a second group with a course name, strVideoCCID and a
 * second title and cover pair. Every accessor only reads or writes its field, with no checks, so
 * null Strings and any int, including negatives, are kept as given. It is Serializable and has a
 * toString for logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class FragmentHotDataBean implements Serializable {

    /**
     * Checked by Java serialization on read; changing it breaks reading instances written with the
     * old value.
     */
    private static final long serialVersionUID = 8521886769840551139L;

    private String strID;
    private String strTitle;
    private String strDescription;
    private String strCoverImageUrl;
    private String strProvider;
    private String strCourseID;
    private String strBlockID;
    private String strLocation;
    /**
     * The int fields start at 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int intChapterNum;
    private int intSequentialNum;
    private int intDifficulty;
    /**
     * Only stored and printed here, never used in any computation.
     */
    private int intValue;
    private int intViewNum;
    /**
     * Kept as a plain String; nothing here parses it or checks its form.
     */
    private String strWebAddress;

    /**
     * This group sits after the first block of fields and is printed last by toString, after
     * strWebAddress.
     */
    private String strCourseName;
    private String strVideoCCID;
    private String strHomeCover;
    private String strHomeTitle;

    /**
     * Accessors for the later group come first in the class, ahead of those for the earlier
     * fields; each one only reads or writes its field.
     */
    public String getStrHomeTitle() {
        return strHomeTitle;
    }

    public void setStrHomeTitle(String strHomeTitle) {
        this.strHomeTitle = strHomeTitle;
    }

    public String getStrHomeCover() {
        return strHomeCover;
    }

    public void setStrHomeCover(String strHomeCover) {
        this.strHomeCover = strHomeCover;
    }

    public String getStrVideoCCID() {
        return strVideoCCID;
    }

    public void setStrVideoCCID(String strVideoCCID) {
        this.strVideoCCID = strVideoCCID;
    }

    public String getStrCourseName() {
        return strCourseName;
    }

    public void setStrCourseName(String strCourseName) {
        this.strCourseName = strCourseName;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrCoverImageUrl() {
        return strCoverImageUrl;
    }

    public void setStrCoverImageUrl(String strCoverImageUrl) {
        this.strCoverImageUrl = strCoverImageUrl;
    }

    public String getStrProvider() {
        return strProvider;
    }

    public void setStrProvider(String strProvider) {
        this.strProvider = strProvider;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrBlockID() {
        return strBlockID;
    }

    public void setStrBlockID(String strBlockID) {
        this.strBlockID = strBlockID;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public int getIntChapterNum() {
        return intChapterNum;
    }

    public void setIntChapterNum(int intChapterNum) {
        this.intChapterNum = intChapterNum;
    }

    public int getIntSequentialNum() {
        return intSequentialNum;
    }

    public void setIntSequentialNum(int intSequentialNum) {
        this.intSequentialNum = intSequentialNum;
    }

    public int getIntDifficulty() {
        return intDifficulty;
    }

    public void setIntDifficulty(int intDifficulty) {
        this.intDifficulty = intDifficulty;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public int getIntViewNum() {
        return intViewNum;
    }

    public void setIntViewNum(int intViewNum) {
        this.intViewNum = intViewNum;
    }

    public String getStrWebAddress() {
        return strWebAddress;
    }

    public void setStrWebAddress(String strWebAddress) {
        this.strWebAddress = strWebAddress;
    }

    @Override
    public String toString() {
        // The printed prefix is "GetFragmentHotBean", not the class name, so log searches must use
        // that text. The last four fields use " name = " spacing with no commas, and nulls print
        // as "null".
        return "GetFragmentHotBean [strID=" + strID + ", strTitle=" + strTitle + ", strDescription=" + strDescription + ", strCoverImageUrl=" + strCoverImageUrl + ", strProvider=" + strProvider
                + ", strCourseID=" + strCourseID + ", strBlockID=" + strBlockID + ", strLocation=" + strLocation + ", intChapterNum=" + intChapterNum + ", intSequentialNum=" + intSequentialNum
                + ", intDifficulty=" + intDifficulty + ", intValue=" + intValue + ", intViewNum=" + intViewNum + ", strWebAddress=" + strWebAddress + " strHomeTitle = " + strHomeTitle
                + " strHomeCover = " + strHomeCover + " strVideoCCID = " + strVideoCCID + " strCourseName = " + strCourseName + "]";
    }

}
