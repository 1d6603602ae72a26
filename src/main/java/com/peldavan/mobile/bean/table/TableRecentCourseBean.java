/*
 * Reuses TableCourseBean as is and declares only its own table name, for recently read courses.
 */
package com.peldavan.mobile.bean.table;

/**
 * 数据库_最近阅读SQLite表
 *
 */
public class TableRecentCourseBean extends TableCourseBean {

    public static final String TABLE_NAME = "tab_recent_course";//表名


}
