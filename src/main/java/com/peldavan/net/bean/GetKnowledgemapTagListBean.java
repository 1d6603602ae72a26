/*
 * Holds three strings (tag name, level and course ID) as a mutable, serializable value with no
 * checks on any of them. Each field stays null until its setter runs.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetKnowledgemapTagListBean implements Serializable {

    /**
     * Public no-argument constructor that assigns nothing, so all three fields start null; it
     * stays available even if other constructors are added.
     */
    public GetKnowledgemapTagListBean() {

    }

    private static final long serialVersionUID = -6414381853340657460L;

    private String strTagName;
    private String strLevel;
    private String strCourseID;

    public String getStrTagName() {
        return strTagName;
    }

    public void setStrTagName(String strTagName) {
        this.strTagName = strTagName;
    }

    public String getStrLevel() {
        return strLevel;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null in the concatenated text.
        return "GetKnowledgemapTagListBean [strTagName=" + strTagName
                + ", strLevel=" + strLevel + ", strCourseID=" + strCourseID
                + "]";
    }
}
