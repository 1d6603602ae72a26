/*
 * Records, per user and course, whether the course is enrolled, in table_course_enroll_status;
 * both queries read it back by uid and match is_enroll against the text "1".
 */
package com.peldavan.mobile.bean.table;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.List;

/**
 * 课程报名状态表
 * 
 * */

public class TableCourseEnrollStatusBean extends BaseDbBean {

	public static final String TABLE_NAME = "table_course_enroll_status";

	public static final String UNIQUE_ID = "unique_id";

	public static final String COLUMN_UID = "uid";

	public static final String COURSE_ID = "course_id";

	public static final String IS_ENROLL = "is_enroll";
	
	public static final String TIMESTAMP = "timestamp";

	/**
	 * 用户ID
	 */
	@ColumnAnnotation(column = COLUMN_UID)
	public String uid;
	/**
	 * 课程ID
	 */
	@ColumnAnnotation(column = COURSE_ID)
	public String courseId;
	/**
	 * 课程enroll状态
	 */
	@ColumnAnnotation(column = IS_ENROLL, info = "BOOL")
	public boolean isEnroll;
	
	/**
	 * 课程的时间戳，没有则插入一条0
	 */
	@ColumnAnnotation(column = TIMESTAMP,info= "Long")
	public long timestamp=0;
	
	@ColumnAnnotation(column = UNIQUE_ID,info="Long unique")
	public long uniqueId;

	/**
	 * 根据UID查询所有已报名的课程信息（此时只有courseID）
	 * @param uid
	 * @return
	 */
	public List<TableCourseEnrollStatusBean> getAllEnrollCourse(String uid){
		// Only the course_id column is selected, and the flag is matched with the argument "1".
		List<TableCourseEnrollStatusBean> tableCourseEnrollBeans=query(new String[]{COURSE_ID}, COLUMN_UID+" = ? and "+IS_ENROLL+" = ?", new String[]{uid,"1"}, null, null, null);
		return tableCourseEnrollBeans;
	}
	
	/**
	 * 查询该课程用户是否报名
	 * @param courseId 课程ID
	 * @param uid 用户UID
	 * @return
	 */
	public boolean queryCourseEnroll(String courseId,String uid){
		List<TableCourseEnrollStatusBean> tableCourseEnrollStatusBeans=query(new String[]{COURSE_ID}, COLUMN_UID+" = ? and "+IS_ENROLL+" = ? and "+COURSE_ID+" = ?", new String[]{uid,"1",courseId}, null, null, null);
		// Any matching row, duplicates included, counts as enrolled.
		if(tableCourseEnrollStatusBeans.size()!=0){
			return true;
		}
		return false;
	}
	
}
