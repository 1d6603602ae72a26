/*
 * Collects the values for one course-sync request: course, chapter and sequential ids, a
 * timestamp, a video id, the current video position and a version code. Each value is held as set,
 * with no checks, and toString renders them all as one string.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class SyncCourseReqBean implements Serializable {

	private static final long serialVersionUID = 6883568175156258216L;

	private String strCourseID;
	private String strChapterID;
	private String strSequentialID;
	/**
	 * The timestamp and, further down, the video position are kept as strings, so any numeric
	 * meaning is left to whoever fills or reads them.
	 */
	private String strTimestamp;
	private String strVideoId;
	private String strCurrentVideoPosition;
	/**
	 * The only numeric field; it reads 0 until setVersionCode is called.
	 */
	private int	   versionCode;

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

	public String getStrVideoId() {
		return strVideoId;
	}

	public void setStrVideoId(String strVideoId) {
		this.strVideoId = strVideoId;
	}

	public String getStrCurrentVideoPosition() {
		return strCurrentVideoPosition;
	}

	public void setStrCurrentVideoPosition(String strCurrentVideoPosition) {
		this.strCurrentVideoPosition = strCurrentVideoPosition;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null video id prints as
		// strVideoId='null', while versionCode prints with no quotes.
		return "SyncCourseReqBean{" +
				"strCourseID='" + strCourseID + '\'' +
				", strChapterID='" + strChapterID + '\'' +
				", strSequentialID='" + strSequentialID + '\'' +
				", strTimestamp='" + strTimestamp + '\'' +
				", strVideoId='" + strVideoId + '\'' +
				", strCurrentVideoPosition='" + strCurrentVideoPosition + '\'' +
				", versionCode=" + versionCode +
				'}';
	}
}
