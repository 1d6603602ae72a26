/*
 * Holds one category as an int id, a name and a String parent id, with plain accessors and a
 * toString; no value is checked.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class CoursesCategoryDataBean implements Serializable {

	private static final long serialVersionUID = 8188344599628080226L;

	private int intCategoryID;
	private String strCategoryName;
	/**
	 * The parent id is a String while the category's own id is an int, so comparing a parent
	 * against intCategoryID needs a conversion.
	 */
	private String strParentID;

	public int getIntCategoryID() {
		return intCategoryID;
	}

	public void setIntCategoryID(int intCategoryID) {
		this.intCategoryID = intCategoryID;
	}

	public String getStrCategoryName() {
		return strCategoryName;
	}

	public void setStrCategoryName(String strCategoryName) {
		this.strCategoryName = strCategoryName;
	}

	public String getStrParentID() {
		return strParentID;
	}

	public void setStrParentID(String strParentID) {
		this.strParentID = strParentID;
	}

	@Override
	public String toString() {
		return "CoursesCategoryDataBean [intCategoryID=" + intCategoryID + ", strCategoryName=" + strCategoryName + ", strParentID=" + strParentID + "]";
	}

}
