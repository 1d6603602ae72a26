/*
 * Maps one video's download state to xt_download_video: course, sequence and CC IDs, the video ID
 * and number, a watched flag, a status, a file path, a percent and a quality value. The watched
 * flag is kept as text and converted to and from boolean by isWatch and setWatch; every other
 * member only stores and returns a value.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableDownloadVideo extends BaseDbBean implements Serializable{

	/**
	 * A fixed serialization ID; changing it stops instances serialized with the current value from
	 * deserializing.
	 */
	private static final long serialVersionUID = -142501657995085236L;
	public static final String TABLE_NAME = "xt_download_video";
	
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_COURSE_ID = "strCourseID";
	public static final String COLUMN_SEQUENCE_ID = "strSequenceID";
	public static final String COLUMN_CC_ID = "strCCID";
	public static final String COLUMN_VIDEO_ID = "strVideoID";
	public static final String COLUMN_VIDEO_NUM = "intVideoNum";
	public static final String COLUMN_IS_WATCH = "isWatch";
	public static final String COLUMN_STATUS = "downloadStatus";
	public static final String COLUMN_PATH = "strPath";
	public static final String COLUMN_PERCENT = "intPercent";
	public static final String COLUMN_QUALITY = "intQuality";
	
	/**
	 * This is the unique column; it is null until setUnionKey runs, and nothing here derives it.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	private String unionKey;

	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	private String strCourseID;

	@ColumnAnnotation(column = COLUMN_CC_ID)
	private String strCCID;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_ID)
	private String strSequenceID;

	@ColumnAnnotation(column = COLUMN_VIDEO_ID)
	private String strVideoID;

	@ColumnAnnotation(column = COLUMN_VIDEO_NUM, info = "INTEGER")
	private int intVideoNum;

	/**
	 * Declared without an info value, unlike the INTEGER columns, and kept as a String that holds
	 * "true" or "false" once setWatch has run.
	 */
	@ColumnAnnotation(column = COLUMN_IS_WATCH)
	private String isWatch;

	@ColumnAnnotation(column = COLUMN_STATUS, info = "INTEGER")
	private int downloadStatus;

	@ColumnAnnotation(column = COLUMN_PATH)
	private String strPath;

	@ColumnAnnotation(column = COLUMN_PERCENT, info = "INTEGER")
	private int intPercent;

	@ColumnAnnotation(column = COLUMN_QUALITY, info = "INTEGER")
	private int intQuality;
	
	

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	/**
	 * getCourseID and setCourseID read and write strCourseID, so their names drop the str prefix
	 * the field carries.
	 */
	public String getCourseID() {
		return strCourseID;
	}

	public void setCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public String getStrCCID() {
		return strCCID;
	}

	/**
	 * setCc_id writes strCCID; the matching getter is getStrCCID.
	 */
	public void setCc_id(String strCCID) {
		this.strCCID = strCCID;
	}

	public String getStrSequenceID() {
		return strSequenceID;
	}

	public void setSequenceID(String strSequenceID) {
		this.strSequenceID = strSequenceID;
	}

	public String getStrVideoID() {
		return strVideoID;
	}

	public void setStrVideoID(String strVideoID) {
		this.strVideoID = strVideoID;
	}

	public int getIntVideoNum() {
		return intVideoNum;
	}

	public void setIntVideoNum(int intVideoNum) {
		this.intVideoNum = intVideoNum;
	}

	/**
	 * Reads as false if isWatch was never set; any text other than "true", ignoring case, reads as false.
	 */
	public boolean isWatch() {
		return Boolean.parseBoolean(isWatch);
	}

	public void setWatch(boolean isWatch) {
		// Writes "true" or "false", which isWatch reads back as the same boolean.
		this.isWatch = String.valueOf(isWatch);
	}
	
	public String getStrPath() {
		return strPath;
	}

	public void setPath(String strPath) {
		this.strPath = strPath;
	}

	public int getIntPercent() {
		return intPercent;
	}

	/**
	 * setIntPercent stores any int without a range check.
	 */
	public void setIntPercent(int intPercent) {
		this.intPercent = intPercent;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getIntQuality() {
		return intQuality;
	}

	public void setIntQuality(int intQuality) {
		this.intQuality = intQuality;
	}


}
