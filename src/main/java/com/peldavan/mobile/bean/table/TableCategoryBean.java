/*
 * Declares only table and column name constants; with no annotated fields, instances map no
 * columns.
 */
package com.peldavan.mobile.bean.table;

import db.utils.BaseDbBean;

public class TableCategoryBean extends BaseDbBean {
    public static final String TABLE_NAME = "tab_course_collect";
    public static final String COLUMN_ID = "category_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_INTRO = "introduction";
}
