package com.peldavan.mobile.bean.table;

import db.utils.BaseDbBean;

/**
 * 
 * 课程详细信息表
 * 
 */
public class TableCourseDetailBean extends BaseDbBean {

}
