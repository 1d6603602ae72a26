/*
 * Bundles an int code, an int total, a message and two lists, one of CoursesBean and one of
 * CaptionsBean, in one serializable value. The fields are independent: nothing ties the total to
 * either list's size or checks the code. The class is marked deprecated, so the compiler warns
 * wherever it is used.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Any use of this class draws a deprecation warning at compile time; it still compiles and behaves
 * normally.
 */
@Deprecated
public class GetSearchResultDataBean implements Serializable {

    private static final long serialVersionUID = -2006423203849884681L;

    private int          intCode;
    /**
     * Set separately from the lists, so it may not match either list's size.
     */
    private int          intTotal;
    private String       strMessage;
    private ArrayList<CoursesBean>  coursesBeanList;
    private ArrayList<CaptionsBean> captionsBeanList;

    public int getIntCode() {
        return intCode;
    }

    public void setIntCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    /**
     * Both list getters return the stored reference, not a copy, or null until set, so edits
     * through the result change this bean.
     */
    public ArrayList<CoursesBean> getCoursesBeanList() {
        return coursesBeanList;
    }

    public void setCoursesBeanList(ArrayList<CoursesBean> coursesBeanList) {
        this.coursesBeanList = coursesBeanList;
    }

    public ArrayList<CaptionsBean> getCaptionsBeanList() {
        return captionsBeanList;
    }

    public void setCaptionsBeanList(ArrayList<CaptionsBean> captionsBeanList) {
        this.captionsBeanList = captionsBeanList;
    }

    @Override
    public String toString() {
        return "GetSearchResultDataBean [intCode=" + intCode + ", intTotal="
                + intTotal + ", strMessage=" + strMessage
                + ", coursesBeanList=" + coursesBeanList
                + ", captionsBeanList=" + captionsBeanList
                + "]";
    }
}
