/*
 * Package-private Serializable bean grouping four caption strings: a course ID, a vertical ID, a
 * timestamp and a description.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * 字幕
 */

class CaptionsBean implements Serializable {

    /**
     * Fixed at 1L, so the runtime does not derive a new ID when fields change; incompatible
     * changes must be handled by hand.
     */
    private static final long serialVersionUID = 1L;
    private String strCourseID;
    private String strVerticalID;
    /**
     * The timestamp is kept as raw text; nothing here parses it or checks its format.
     */
    private String strTimestamp;
    private String strDescription;

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrVerticalID() {
        return strVerticalID;
    }

    public void setStrVerticalID(String strVerticalID) {
        this.strVerticalID = strVerticalID;
    }

    public String getStrTimestamp() {
        return strTimestamp;
    }

    public void setStrTimestamp(String strTimestamp) {
        this.strTimestamp = strTimestamp;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order.
        return "CaptionsBean [strCourseID=" + strCourseID + ", strVerticalID="
                + strVerticalID + ", strTimestamp=" + strTimestamp
                + ", strDescription=" + strDescription + "]";
    }

}
