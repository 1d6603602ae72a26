/*
 * Holds one course category as a serializable value object: an id, a name, a cover image, a parent
 * id, a total and a list of GetAllCoursesDataBean entries. Each is set and read through plain
 * accessors with no checks. toString joins all six values into one bracketed line and prints the
 * list through the list's own toString.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Package com.peldavan.net.bean
 */
public class GetSelfPacedCategoriesCoursesBean implements Serializable {
    private static final long serialVersionUID = 8626057470351646734L;

    private int intID;
    private String strName;
    private String strCoverImage;
    private int intParentID;
    /**
     * This total is set on its own. Nothing in the class keeps it equal to listCourses.size(), so
     * the two may differ.
     */
    private int intTotal;
    /**
     * The list is held and returned by reference, so editing the returned list edits the bean's
     * list. It is null until set.
     */
    private List<GetAllCoursesDataBean> listCourses;


    public int getIntID() {
        return intID;
    }

    public void setIntID(int intID) {
        this.intID = intID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrCoverImage() {
        return strCoverImage;
    }

    public void setStrCoverImage(String strCoverImage) {
        this.strCoverImage = strCoverImage;
    }

    public int getIntParentID() {
        return intParentID;
    }

    public void setIntParentID(int intParentID) {
        this.intParentID = intParentID;
    }

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
    }

    public List<GetAllCoursesDataBean> getListCourses() {
        return listCourses;
    }

    public void setListCourses(List<GetAllCoursesDataBean> listCourses) {
        this.listCourses = listCourses;
    }

    @Override
    public String toString() {
        return "GetSelfPacedCategoriesCoursesBean [intID = " + this.intID + ", strName=" + this.strName + ", strCoverImage=" + this.strCoverImage
                + ", intParentID=" + this.intParentID + ", intTotal=" + this.intTotal + ", listCourses=" + this.listCourses + "]";
    }
}
