/*
 * Keeps course notifications as table rows and hands them to the UI. buildUpdateList and
 * buildUpdate turn GetCourseUpdateDataBean objects from the network into rows, each marked unread,
 * stamped with the caller's timestamp and keyed by course ID and update ID. queryUpdateList reads
 * one course's rows back with the highest update ID first. The read flag is held as the text
 * "true" or "false" in a column, while the expand flag stays only in memory.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.GetCourseUpdateDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程通知的表
 */
public class TableUpdate extends BaseDbBean implements Serializable
{

    private static final long serialVersionUID = 9034456931479976191L;

    public static final String TABLE_NAME = "xt_update";

    public static final String COLUMN_UNION_KEY = "unionKey";
    public static final String COLUMN_COURSE_ID = "strCourseID";
    public static final String COLUMN_UPDATE_ID = "intUpdateID";
    public static final String COLUMN_CONTENT = "strContent";
    public static final String COLUMN_DATE = "strDate";
    public static final String COLUMN_TIMESTAMP = "lTimeStamp";
    public static final String COLUMN_ISREAD = "isRead";

    /**
     * Course ID + '#' + update ID; for example course "C9" with update 12 gives "C9#12". Marked
     * unique.
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "xtAndroidDB";  // strCourseID#intID
    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String strCourseID = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_UPDATE_ID, defaultValue = "-1", info = "Integer")
    public int intUpdateID = -1;
    @ColumnAnnotation(column = COLUMN_CONTENT)
    public String strContent = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_DATE)
    public String strDate = "xtAndroidDB";
    @ColumnAnnotation(column = COLUMN_TIMESTAMP, defaultValue = "-1", info = "Long")
    public long lTimeStamp = -1L;
    /**
     * Held as text; setRead writes "true" or "false" and isRead() parses it back.
     */
    @ColumnAnnotation(column = COLUMN_ISREAD)
    public String isRead = "xtAndroidDB"; // true -- Read false -- Unread

    private boolean isExpand = false; // 界面展开状态，不存入数据库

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

    public int getIntUpdateID() {
        return intUpdateID;
    }

    public void setIntUpdateID(int intUpdateID) {
        this.intUpdateID = intUpdateID;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setTimeStamp(long timeStamp) {
        this.lTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return lTimeStamp;
    }

    /**
     * Any text other than "true" in any letter case reads as false, including the default value;
     * the field must not be null or toLowerCase throws.
     */
    public boolean isRead() {
        return Boolean.parseBoolean(isRead.toLowerCase());
    }

    public void setRead(boolean read) {
        isRead = String.valueOf(read);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * Same mapping as buildUpdate, applied to this object; the key is built after strCourseID and
     * intUpdateID are set, so it uses the new values.
     */
    private void convertData(GetCourseUpdateDataBean updateDataBean, long timeStamp){
        this.strContent = updateDataBean.getStrContent();
        this.strDate = updateDataBean.getStrDate();
        this.strCourseID = updateDataBean.getStrCourseID();
        this.intUpdateID = updateDataBean.getIntID();
        this.unionKey = strCourseID + "#" + intUpdateID;
        setRead(false);
        this.lTimeStamp = timeStamp;
    }

    /**
     * Every built row starts unread and takes timeStamp as lTimeStamp rather than a value from the
     * bean; updateDataBean must not be null.
     */
    public static TableUpdate buildUpdate(GetCourseUpdateDataBean updateDataBean, long timeStamp){
        TableUpdate actUpdate = new TableUpdate();
        actUpdate.strContent = updateDataBean.getStrContent();
        actUpdate.strDate = updateDataBean.getStrDate();
        actUpdate.strCourseID = updateDataBean.getStrCourseID();
        actUpdate.intUpdateID = updateDataBean.getIntID();
        actUpdate.unionKey = actUpdate.strCourseID + "#" + actUpdate.intUpdateID;
        actUpdate.setRead(false);
        actUpdate.lTimeStamp = timeStamp;
        return actUpdate;
    }

    /**
     * All rows built in one call share the same timeStamp; an empty input list gives an empty
     * result.
     */
    public static List<TableUpdate> buildUpdateList(List<GetCourseUpdateDataBean> updateDataBeanList, long timeStamp){
        List<TableUpdate> updateList = new ArrayList<>();
        for (GetCourseUpdateDataBean bean : updateDataBeanList) {
            TableUpdate update = buildUpdate(bean, timeStamp);
            updateList.add(update);
        }
        return updateList;
    }

    /**
     * Selects rows for courseId through the ? placeholder, sorted by intUpdateID descending, so
     * update 12 comes before update 5.
     */
    public ArrayList<TableUpdate> queryUpdateList(String courseId){
        ArrayList<TableUpdate> updateList =
                query(null, COLUMN_COURSE_ID + "=?", new String[]{courseId}, null, null, COLUMN_UPDATE_ID + " desc");
        return updateList;
    }
}
