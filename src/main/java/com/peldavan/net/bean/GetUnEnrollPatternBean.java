/*
 * Carries four values about unenrolling from a course as a serializable value object: an int type,
 * a course id string, an action string and a description. They are read and written through plain
 * accessors with no checks, and toString puts all four into one bracketed line.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetUnEnrollPatternBean implements Serializable {
    private static final long serialVersionUID = -7596255819509166754L;
    /**
     * This is a primitive, so a bean whose type was never set reads as 0 rather than null. A
     * stored 0 cannot be told apart from an unset value.
     */
    private int intUnEnrollType;
    private String strCourseID;
    private String strAction;
    private String strDesc;

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public int getIntUnEnrollType() {
        return intUnEnrollType;
    }

    public void setIntUnEnrollType(int intUnEnrollType) {
        this.intUnEnrollType = intUnEnrollType;
    }

    public String getStrAction() {
        return strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    @Override
    public String toString() {
        return "GetUnEnrollPatternBean [initUnEnrollType=" + intUnEnrollType + ", strCourseID=" + strCourseID +
                ",strAction= " + strAction + ", strDesc=" + strDesc + "]";
    }
}
