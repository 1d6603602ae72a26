/*
 * Holds one update entry as four Strings (an id, a course id, a date and its content), with plain
 * accessors and no checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetAllCourseUpdatesDataBean implements Serializable {

	private static final long serialVersionUID = -2308516649786904668L;

	private String strID;
	private String strCourseID;
	/**
	 * The date stays a String; nothing here parses it or checks its format.
	 */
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
		// Prints under the prefix "GetCourseUpdatesDataBean", not this class's name.
		return "GetCourseUpdatesDataBean [strID=" + strID + ", strCourseID=" + strCourseID + ", strDate=" + strDate + ", strContent=" + strContent + "]";
	}

}
