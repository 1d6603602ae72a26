/*
 * Holds one course update as a numeric id, the course id, a date string and content text, all set
 * and read through plain accessors.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetCourseUpdateDataBean implements Serializable {
	private static final long serialVersionUID = -2308516649786904668L;
	/**
	 * The numeric id defaults to 0 until it is set, so an id of 0 cannot be told apart from an
	 * unset one.
	 */
	private int intID;
	private String strCourseID;
	private String strDate;
	private String strContent;
	public int getIntID() {
		return intID;
	}
	public void setIntID(int intID) {
		this.intID = intID;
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
	
	/**
	 * The date and the content print exactly as stored, unparsed, and show as null if they were
	 * never set.
	 */
	@Override
	public String toString() {
		return "GetCourseUpdateDataBean [intID=" + intID + ", strCourseID="
				+ strCourseID + ", strDate=" + strDate + ", strContent="
				+ strContent + "]";
	}
}
