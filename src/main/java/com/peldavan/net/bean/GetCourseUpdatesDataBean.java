/*
 * Holds one course update with the same fields as GetCourseUpdateDataBean, except that the id is a
 * string rather than an int. The accessors read and write the fields unchanged.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetCourseUpdatesDataBean implements Serializable {
	/**
	 * This is the same number as in GetCourseUpdateDataBean, but serialization checks each class's
	 * version separately, so the two classes do not affect each other.
	 */
	private static final long serialVersionUID = -2308516649786904668L;

	private String strID;
	private String strCourseID;
	private String strDate;
	private String strContent;
	public String getStrID() {
		return strID;
	}
	public void setStrID(String strID) {
		this.strID = strID;
	}
	public String getStrCourseID() {
		return strCourseID;
	}
	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}
	public String getStrDate() {
		return strDate;
	}
	public void setStrDate(String strDate) {
		this.strDate = strDate;
	}
	public String getStrContent() {
		return strContent;
	}
	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	@Override
	public String toString() {
		return "GetCourseUpdatesDataBean [strID=" + strID + ", strCourseID="
				+ strCourseID + ", strDate=" + strDate + ", strContent="
				+ strContent + "]";
	}
}
