/*
 * Reuses TableCourseBean as is and declares only its own table name, for hot courses.
 */
package com.peldavan.mobile.bean.table;

/**
 * 数据库_热门课程SQLite表
 *
 */
public class TableHotCourseBean extends TableCourseBean {

  public static final String TABLE_NAME = "tab_hot_course";//表名

}
