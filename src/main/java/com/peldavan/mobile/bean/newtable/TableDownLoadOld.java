/*
 * Holds one row of xt_download_old: course, sequence and chapter IDs, names and numbers, together
 * with a video ID and number, a watched flag, a download status, a file path, a percent and a
 * quality value. The class only stores and returns these values; it runs no queries and derives
 * nothing. Its snake_case column names differ from the camelCase names in TableDownload and
 * TableDownloadVideo, which hold the same kinds of values split over two tables, so moving data
 * between them means mapping each column by hand.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.ColumnAnnotation;

public class TableDownLoadOld extends TableBase {
	public static final String TABLE_NAME = "xt_download_old";
	
	public static final String COLUMN_UNION_KEY = "union_key";
	public static final String COLUMN_COURSE_ID = "course_id";
	public static final String COLUMN_COURSE_NAME = "course_name";
	public static final String COLUMN_CC_ID = "cc_id";
	public static final String COLUMN_SEQUENCE_ID = "sequence_id";
	public static final String COLUMN_SEQUENCE_NAME = "sequence_name";
	public static final String COLUMN_SEQUENCE_NUM = "sequence_num";
	public static final String COLUMN_CHAPTER_ID = "chapter_id";
	public static final String COLUMN_CHAPTER_NAME = "chapter_name";
	public static final String COLUMN_CHAPTER_NUM = "chapter_num";
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_VIDEO_NUM = "video_num";
	public static final String COLUMN_IS_WATCH = "is_watch";
	public static final String COLUMN_STATUS = "download_status";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_PERCENT = "percent";
	public static final String COLUMN_QUALITY = "quality";
	
	/**
	 * This is the unique column; it has no initial value, so it is null until setUnionKey runs,
	 * and nothing here builds it from the other IDs.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	private String unionKey;

	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	private String courseID;

	@ColumnAnnotation(column = COLUMN_CC_ID)
	private String cc_id;

	/**
	 * Stored in the course_name column and reached through getName and setName.
	 */
	@ColumnAnnotation(column = COLUMN_COURSE_NAME)
	private String name;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_ID)
	private String sequenceID;

	@ColumnAnnotation(column = COLUMN_SEQUENCE_NAME)
	private String sequenceName;

	/**
	 * The integer columns declare no default value, so a new object holds 0 in each until it is
	 * set.
	 */
	@ColumnAnnotation(column = COLUMN_SEQUENCE_NUM, info = "INTEGER")
	private int sequenceNum;

	@ColumnAnnotation(column = COLUMN_CHAPTER_ID)
	private String chapterID;

	@ColumnAnnotation(column = COLUMN_CHAPTER_NAME)
	private String chapterName;

	@ColumnAnnotation(column = COLUMN_CHAPTER_NUM, info = "INTEGER")
	private int chapterNum;

	/**
	 * videoID and videoNum are set independently; nothing keeps videoNum in step with videoID.
	 */
	@ColumnAnnotation(column = COLUMN_VIDEO_ID)
	private String videoID;

	@ColumnAnnotation(column = COLUMN_VIDEO_NUM, info = "INTEGER")
	private int videoNum;

	/**
	 * The only column here declared with info "BOOL"; its getter is getIsWatch.
	 */
	@ColumnAnnotation(column = COLUMN_IS_WATCH, info = "BOOL")
	private boolean isWatch;

	@ColumnAnnotation(column = COLUMN_STATUS, info = "INTEGER")
	private int downloadStatus;

	@ColumnAnnotation(column = COLUMN_PATH)
	private String path;

	/**
	 * setPercent stores any int without a range check.
	 */
	@ColumnAnnotation(column = COLUMN_PERCENT, info = "INTEGER")
	private int percent;

	/**
	 * Stored as a plain INTEGER; this class gives its values no meaning.
	 */
	@ColumnAnnotation(column = COLUMN_QUALITY, info = "INTEGER")
	private int quality;


	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCc_id() {
		return cc_id;
	}

	public void setCc_id(String cc_id) {
		this.cc_id = cc_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSequenceID() {
		return sequenceID;
	}

	public void setSequenceID(String sequenceID) {
		this.sequenceID = sequenceID;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}

	public boolean getIsWatch() {
		return isWatch;
	}

	public void setIsWatch(boolean isWatch) {
		this.isWatch = isWatch;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

}
