/*
 * Holds the course, chapter and sequential ids plus a timestamp for a sync request, all as strings
 * that are set and read without checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class SyncMoreCourseReqBean implements Serializable {

	private static final long serialVersionUID = -2189727759949070471L;

	private String strCourseID;
	private String strChapterID;
	private String strSequentialID;
	private String strTimestamp;

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public String getStrChapterID() {
		return strChapterID;
	}

	public void setStrChapterID(String strChapterID) {
		this.strChapterID = strChapterID;
	}

	public String getStrSequentialID() {
		return strSequentialID;
	}

	public void setStrSequentialID(String strSequentialID) {
		this.strSequentialID = strSequentialID;
	}

	public String getStrTimestamp() {
		return strTimestamp;
	}

	public void setStrTimestamp(String strTimestamp) {
		this.strTimestamp = strTimestamp;
	}

	@Override
	public String toString() {
		// Unlike SyncCourseReqBean, values print unquoted in bracket form, so an empty id shows as
		// strChapterID= with nothing after it and a null one as strChapterID=null.
		return "SyncMoreCourseReqBean [strCourseID=" + strCourseID
				+ ", strChapterID=" + strChapterID + ", strSequentialID="
				+ strSequentialID + ", strTimestamp=" + strTimestamp + "]";
	}
}
