/*
 * Holds one course update notice for the local database: its content, date, update ID, owning
 * course, read flag and a hash-based unique ID. convertData fills it from a server update bean and
 * marks it unread. isExpand is a display flag carried next to the stored fields.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.net.bean.GetCourseUpdateDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;

public class TableCourseUpdateBean extends BaseDbBean implements Serializable {

    public static final long serialVersionUID = -6472110723912362785L;

    public static final String TABLE_NAME = "T_COURSE_UPDATE";//表名
    public static final String C_COURSE_ID = "course_id";//课程id
    public static final String C_UPDATE_ID = "update_id";//更新id

    @ColumnAnnotation(column = "content")
    public String strContent;//内容
    @ColumnAnnotation(column = "date")
    public String strDate;//时间
    @ColumnAnnotation(column = C_UPDATE_ID, info = "Integer")
    public int updateId;//更新id
    @ColumnAnnotation(column = C_COURSE_ID)
    public String courseId;
    @ColumnAnnotation(column = "read")
    public boolean isRead;
    /**
     * Set in convertData from the string "courseId#updateId"; for course "c7" and update 3 it is
     * "c7#3".hashCode(), so the same pair always gives the same value.
     */
    @ColumnAnnotation(column = "unique_id", info = "Long unique")
    public int uniqueId;//唯一id 课程id#更新id 的哈希值
    @ColumnAnnotation(column = "timestamp")
    public long timestamp;//时间戳
    /**
     * Has no column annotation, unlike the stored fields.
     */
    private boolean isExpand = false;

    /**
     * 设置时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 解析更新数据 到数据库表中  用于写入数据库
     */
    public void convertData(GetCourseUpdateDataBean getCourseUpdateDataBean) {
        this.strContent = getCourseUpdateDataBean.getStrContent();
        this.strDate = getCourseUpdateDataBean.getStrDate();
        this.courseId = getCourseUpdateDataBean.getStrCourseID();
        this.updateId = getCourseUpdateDataBean.getIntID();
        this.uniqueId = (courseId + "#" + updateId).hashCode();
        // Every conversion resets the flag, so converting the same update again marks it unread.
        this.isRead = false;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
