/*
 * Serializable pair of a category name and an integer category ID, exposed through plain accessors
 * with no checks; an unset ID reads as 0.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * @Description 分类模块数据
 */

public class CategoryDataBean implements Serializable {

    private static final long serialVersionUID = 6953133865246888193L;
    private String strCategoryName;
    private int intCategoryID;

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public int getIntCategoryID() {
        return intCategoryID;
    }

    public void setIntCategoryID(int intCategoryID) {
        this.intCategoryID = intCategoryID;
    }

    @Override
    public String toString() {
        // Prints the ID before the name, the reverse of the field declaration order.
        return "CategoryDataBean [intCategoryID=" + intCategoryID
                + ", strCategoryName=" + strCategoryName + "]";
    }

}
