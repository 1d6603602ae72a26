/*
 * Plain mapping of a course and teacher link to xt_course_teacher, with a unique key column and an
 * integer position; the class has only field accessors and no logic of its own.
 */
package com.peldavan.mobile.bean.newtable;

import db.utils.ColumnAnnotation;

public class TableCourseTeacher extends TableBase {
	public static final String TABLE_NAME = "xt_course_teacher";
	
	public static final String COLUMN_UNION_KEY = "union_key";
	public static final String COLUMN_TEACHER_ID = "teacher_id";
	public static final String COLUMN_COURSE_ID = "course_id";
	public static final String COLUMN_POSITION = "position";
	
	/**
	 * This is the unique column; nothing in this class derives it, so callers must set it.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_TEACHER_ID)
	public String teacherID = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String courseID = "xtAndroidDB";

	/**
	 * The column and the field both start at -1 until a position is set.
	 */
	@ColumnAnnotation(column = COLUMN_POSITION, info = "INTEGER", defaultValue = "-1")
	public int position = -1;


	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public String getTeacherID() {
		return teacherID;
	}

	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	

}
