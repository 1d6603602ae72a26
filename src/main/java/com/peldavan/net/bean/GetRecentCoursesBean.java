/*
 * Wraps an int code, a message string and a list of GetRecentCoursesDataBean records in one
 * serializable value. Nothing here reads or validates the code or message; callers decide what
 * they mean.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecentCoursesBean implements Serializable {

    /**
     * With a serialVersionUID of 1L, only streams written with that same value deserialize into
     * this class.
     */
    private static final long serialVersionUID = 1L;

    private int                       intCode;
    private String                    strMessage;
    private ArrayList<GetRecentCoursesDataBean> getRecentCoursesDataBeanList;

    public int getIntCode() {
        return intCode;
    }

    public void setIntCode(int intCode) {
        this.intCode = intCode;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }

    /**
     * Returns the stored list reference, or null before the setter is called; elements added
     * through it become part of this bean.
     */
    public ArrayList<GetRecentCoursesDataBean> getGetRecentCoursesDataBeanList() {
        return getRecentCoursesDataBeanList;
    }

    public void setGetRecentCoursesDataBeanList(
            ArrayList<GetRecentCoursesDataBean> getRecentCoursesDataBeanList) {
        this.getRecentCoursesDataBeanList = getRecentCoursesDataBeanList;
    }

    @Override
    public String toString() {
        return "GetRecentCoursesBean [intCode=" + intCode + ", strMessage="
                + strMessage + ", getRecentCoursesDataBeanList="
                + getRecentCoursesDataBeanList
                + "]";
    }
}
