/*
 * Holds the inputs for one search request: keyword, type, course ID, course type, offset and
 * limit. Values are stored exactly as set with no checks, and every field except intCourseType
 * starts at its Java default (null or 0).
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetSearchResultRequestBean implements Serializable {

    private static final long serialVersionUID = -7887015049653433118L;

    private String strKeyword;
    private String strType;
    private String strCourseID;
    /**
     * Starts at -1, unlike the other ints, which start at 0, so a caller that never sets it reads
     * back -1.
     */
    private int    intCourseType = -1;
    /**
     * Offset and limit both default to 0 and take any int, including negatives, without a bounds
     * check.
     */
    private int    intOffset;
    private int    intLimit;

    public int getIntCourseType() {
        return intCourseType;
    }

    public void setIntCourseType(int intCourseType) {
        this.intCourseType = intCourseType;
    }

    public String getStrKeyword() {
        return strKeyword;
    }

    public void setStrKeyword(String strKeyword) {
        this.strKeyword = strKeyword;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public int getIntOffset() {
        return intOffset;
    }

    public void setIntOffset(int intOffset) {
        this.intOffset = intOffset;
    }

    public int getIntLimit() {
        return intLimit;
    }

    public void setIntLimit(int intLimit) {
        this.intLimit = intLimit;
    }

    @Override
    public String toString() {
        // The text starts with the label GetSearchRequestBean, and nulls print as the word null.
        return "GetSearchRequestBean [strKeyword=" + strKeyword + ", strType="
                + strType + ", strCourseID=" + strCourseID + ", intOffset="
                + intOffset + ", intLimit=" + intLimit + "]";
    }
}
