/*
 * Holds one recommendation group: its id, its name, a total count and the list of CoursesListBean
 * entries, all set and read through plain accessors.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCourseRecommendDataBean implements Serializable {
    private static final long serialVersionUID = 5632071190069818882L;
    private String strRecommendID;
    private String strRecommendName;
    /**
     * The total is stored separately from coursesList and is not derived from its size. It can
     * therefore differ from the list length, for example a total of 40 with only 10 courses in the
     * list.
     */
    private int intTotal;
    private ArrayList<CoursesListBean> coursesList;

    public String getStrRecommendID() {
        return strRecommendID;
    }

    public void setStrRecommendID(String strRecommendID) {
        this.strRecommendID = strRecommendID;
    }

    public String getStrRecommendName() {
        return strRecommendName;
    }

    public void setStrRecommendName(String strRecommendName) {
        this.strRecommendName = strRecommendName;
    }

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    /**
     * Hands out the stored list reference, so edits the caller makes change this bean.
     */
    public ArrayList<CoursesListBean> getCoursesList() {
        return coursesList;
    }

    public void setCoursesList(ArrayList<CoursesListBean> coursesList) {
        this.coursesList = coursesList;
    }

    @Override
    public String toString() {
        return "GetCourseRecommendDataBean [strRecommendID=" + strRecommendID + ", strRecommendName=" + strRecommendName + ", intTotal=" + intTotal + ", coursesList=" + coursesList + "]";
    }

}
