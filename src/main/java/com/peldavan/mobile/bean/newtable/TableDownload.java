/*
 * Maps the course, sequence and chapter details of a download to xt_download, keyed by a unique
 * unionKey. It stores names, IDs and integer positions only, with no video, path or progress
 * fields, and it does nothing beyond its accessors.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableDownload extends BaseDbBean implements Serializable{

	/**
	 * A fixed ID lets instances serialized with it still deserialize after compatible field
	 * changes; changing it makes those instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -4700320276015900796L;
	
	public static final String TABLE_NAME = "xt_download";
	
	public static final String COLUMN_UNION_KEY = "unionKey";
	/**
	 * Column names equal the field names, and strCourseID and strSequenceID are the same column
	 * names that TableDownloadVideo uses.
	 */
	public static final String COLUMN_COURSE_ID = "strCourseID";
	public static final String COLUMN_COURSE_NAME = "strCourseName";
	public static final String COLUMN_SEQUENCE_ID = "strSequenceID";
	public static final String COLUMN_SEQUENCE_NAME = "strSequenceName";
	public static final String COLUMN_SEQUENCE_NUM = "intSequenceNum";
	public static final String COLUMN_CHAPTER_ID = "strChapterID";
	public static final String COLUMN_CHAPTER_NAME = "strChapterName";
	public static final String COLUMN_CHAPTER_NUM = "intChapterNum";
	
	/**
	 * This is the unique column; it is null until setUnionKey runs, and nothing here builds it
	 * from the IDs.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	private String unionKey;
	
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	private String strCourseID;

	@ColumnAnnotation(column = COLUMN_COURSE_NAME)
	private String strCourseName;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_ID)
	private String strSequenceID;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_NAME)
	private String strSequenceName;

	/**
	 * The integer columns declare no default, so a new object holds 0 until it is set.
	 */
	@ColumnAnnotation(column = COLUMN_SEQUENCE_NUM, info = "INTEGER")
	private int intSequenceNum;

	@ColumnAnnotation(column = COLUMN_CHAPTER_ID)
	private String strChapterID;

	@ColumnAnnotation(column = COLUMN_CHAPTER_NAME)
	private String strChapterName;

	@ColumnAnnotation(column = COLUMN_CHAPTER_NUM, info = "INTEGER")
	private int intChapterNum;

	
	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public String getStrCourseName() {
		return strCourseName;
	}

	/**
	 * The setters for the course name and the sequence fields drop the str or int prefix their
	 * getters carry; for example, setCourseName pairs with getStrCourseName.
	 */
	public void setCourseName(String strCourseName) {
		this.strCourseName = strCourseName;
	}

	public String getStrSequenceID() {
		return strSequenceID;
	}

	public void setSequenceID(String strSequenceID) {
		this.strSequenceID = strSequenceID;
	}

	public String getStrSequenceName() {
		return strSequenceName;
	}

	public void setSequenceName(String strSequenceName) {
		this.strSequenceName = strSequenceName;
	}

	public int getIntSequenceNum() {
		return intSequenceNum;
	}

	public void setSequenceNum(int intSequenceNum) {
		this.intSequenceNum = intSequenceNum;
	}

	public String getStrChapterID() {
		return strChapterID;
	}

	public void setStrChapterID(String strChapterID) {
		this.strChapterID = strChapterID;
	}

	public String getStrChapterName() {
		return strChapterName;
	}

	public void setStrChapterName(String strChapterName) {
		this.strChapterName = strChapterName;
	}

	public int getIntChapterNum() {
		return intChapterNum;
	}

	public void setIntChapterNum(int intChapterNum) {
		this.intChapterNum = intChapterNum;
	}
}
