/*
 * Stores which chapters of a course a user has read, one row per user, course and chapter, keyed
 * by the three IDs joined with '#'. Rows are written through updateReadChapter, either after it
 * sets the IDs on this instance or on an object from buildReadChapter. They are read back per user
 * and course as maps whose keys are the stored chapter IDs.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程学习进度表
 * 
 */
public class TableReadChapter extends BaseDbBean implements Serializable {
    private static final long serialVersionUID = -4698249491107313071L;
	public static final String TABLE_NAME 			= "xt_read_chapter";

    public static final String COLUMN_UNION_KEY    			= "unionKey";
    public static final String COLUMN_COURSE_ID  		    = "strCourseID";
    public static final String COLUMN_CHAPTER_ID  		    = "strChapterID";
    public static final String COLUMN_USER_ID  			    = "strUid";

    /**
     * Example: user u1, course c9 and chapter ch2 give u1#c9#ch2; buildReadChapter and
     * updateReadChapter both build it in this order, and must keep doing so for one chapter to map
     * to one key.
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")					    	//联合主键 (全局确保这个字段唯一)
    public String unionKey       		                    = "xtAndroidDB";					//联合主键  <=>  strUid # strCourseID # strChapterID
    @ColumnAnnotation(column = COLUMN_COURSE_ID)						    				//课程ID
    public String strCourseID       		                = "xtAndroidDB";					//课程ID	
    @ColumnAnnotation(column = COLUMN_CHAPTER_ID)						    				//章节ID
    public String strChapterID       		                = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_USER_ID)
    public String strUid       			                    = "xtAndroidDB";

	public String getUnionKey() {
		return unionKey;
	}
	/**
	 * Sets the key directly without checking it against the three ID fields.
	 */
	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}
	public String getStrCourseID() {
		return strCourseID;
	}
	public void setCourseID(String courseID) {
		this.strCourseID = courseID;
	}
	public String getStrChapterID() {
		return strChapterID;
	}
	public void setStrChapterID(String strChapterID) {
		this.strChapterID = strChapterID;
	}
	public String getUserID() {
		return strUid;
	}
	public void setUserID(String userID) {
		this.strUid = userID;
	}
	
	//已废弃
	@Deprecated
	public HashMap<String,Boolean> getReadChapterMap(String uid, String courseID){
		HashMap<String,Boolean> map = new HashMap<String,Boolean>();
		ArrayList<TableReadChapter> tableObjs = this.query(null, COLUMN_COURSE_ID + " = ? and " + COLUMN_USER_ID + " = ?", new String[]{courseID,uid}, null, null, null);
		for (TableReadChapter tableObj : tableObjs) {
		    map.put(tableObj.strChapterID, true);
        }
		return map;
	}
	
	//获得某门课程所有章节的阅读状态，己读或未读，未读不存在数据库形成的map中
	public HashMap<String,Integer> getChapterStateMap(String uid, String courseID){
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		// Placeholders are filled in order, course ID first and then user ID, matching the order
		// of the selection text.
		ArrayList<TableReadChapter> tableObjs = this.query(null, COLUMN_COURSE_ID + " = ? and " + COLUMN_USER_ID + " = ?", new String[]{courseID,uid}, null, null, null);
		for (TableReadChapter tableObj : tableObjs) {
		    // Callers check a chapter with get: 1 means read, null means no row exists for it.
		    map.put(tableObj.strChapterID, 1);
        }
		return map;
	}

    //基于多个键值值构建一个插入的对象
    public static TableReadChapter buildReadChapter(String uid, String strCourseID, String strChapterID){
        TableReadChapter tableReadChapter = new TableReadChapter();
        tableReadChapter.setCourseID(strCourseID);
        tableReadChapter.setStrChapterID(strChapterID);
        tableReadChapter.setUserID(uid);
        tableReadChapter.setUnionKey(uid + "#" + strCourseID + "#" + strChapterID);
        return tableReadChapter;
    }
	//根据章节id更新该章节的读取状态（默认是已经读取）
	public boolean updateReadChapter(String uid, String courseID, String chapterID){
	    this.strChapterID = chapterID;
	    this.strCourseID = courseID;
	    this.strUid = uid;
	    // Rebuilt from the fields just assigned, so this instance's key matches its IDs before the
	    // insert.
	    this.unionKey = strUid + "#" + strCourseID + "#" + strChapterID;
	    return this.insert(true, COLUMN_UNION_KEY, unionKey);
	}
    //根据联合主键，更新阅读状态
    public boolean updateReadChapter(){
        // Writes with the current key as is, so set it first, for example through
        // buildReadChapter; otherwise the placeholder key is used.
        return this.insert(true, COLUMN_UNION_KEY, unionKey);
    }
}
