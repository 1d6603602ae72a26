/*
 * Holds one titled group of courses as a serializable value object: a description, a title, a
 * cover image, a total, an id and a list of GetAllCoursesDataBean entries, each with a plain
 * getter and setter. toString joins these six values into one bracketed line and prints the list
 * through the list's own toString.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package com.peldavan.net.bean
 */
public class GetSpecializationDataBean implements Serializable {
    private static final long serialVersionUID = -7128568527709923675L;

    private String strDescription;
    private String strTitle;
    private String strCoverImage;
    /**
     * The total is set independently of listCourses and is never checked against the list's size.
     */
    private int intTotal;
    private int intID;

    /**
     * The list is held and returned by reference, so a caller that edits the returned list edits
     * the bean's list. It is null until set.
     */
    private List<GetAllCoursesDataBean> listCourses;

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrCoverImage() {
        return strCoverImage;
    }

    public void setStrCoverImage(String strCoverImage) {
        this.strCoverImage = strCoverImage;
    }

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public List<GetAllCoursesDataBean> getListCourses() {
        return listCourses;
    }

    public void setListCourses(List<GetAllCoursesDataBean> listCourses) {
        this.listCourses = listCourses;
    }

    @Override
    public String toString() {
        return "GetSpecializationDataBean [strDescription = " + this.strDescription + ", strTitle = " + this.strTitle
                + ", strCoverImage = " + this.strCoverImage + ", intTotal = " + this.intTotal + ", intID = " + this.intID
                + ", listCourses" + this.listCourses +
                "]";
    }
}
