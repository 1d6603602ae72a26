/*
 * Records which courses a user has collected, one row per course and user pair, with the unique
 * key courseID#userID. The convertData and saveOne overloads set the two IDs and then derive the
 * key. saveOne() inserts using that key, the delete methods remove rows by user and course, and
 * isCollected looks a pair up by key. getCourseByUserID joins this table with xt_course to build
 * CourseFocusBean objects.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.mobile.bean.CourseFocusBean;
import com.peldavan.net.bean.CoursesListBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;
import db.utils.DBUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存收藏的课程
 * 
 */
public class TableCourseCollect extends BaseDbBean implements Serializable {

    public static final String TABLE_NAME = "xt_course_collect";

    public static final String COLUMN_UNION_KEY = "unionKey"; // courseid#userID
    public static final String COLUMN_COURSE_ID = "courseID";
    public static final String COLUMN_USER_ID = "userID";

    @ColumnAnnotation(column = "unionKey", info = "unique")
    public String unionKey = "xtAndroidDB";

    @ColumnAnnotation(column = "courseID")
    public String courseID = "xtAndroidDB";

    @ColumnAnnotation(column = "userID")
    public String userID = "xtAndroidDB";

    public String getUnionKey() {
        return unionKey;
    }

    /**
     * Must run after courseID and userID are set; courseID "c1" and userID "u9" give "c1#u9".
     */
    protected void setUnionKey() {
        unionKey = courseID + "#" + userID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "TableCourseCollect [unionKey=" + unionKey + ", courseID="
                + courseID + ", userID=" + userID + ", isSelected="
                + "]";
    }

    public void convertData(String strUserID, CoursesListBean bean) {
        this.courseID = bean.getStrCourseID();
        this.userID = strUserID;
        setUnionKey();
    }

    public void convertData(String strUserID, String strCourseID) {
        this.courseID = strCourseID;
        this.userID = strUserID;
        setUnionKey();
    }

    public boolean saveOne() {
        // Uses whatever unionKey holds now, so call convertData or the two-argument overload
        // first; otherwise the key is still its initial value.
        return insert(true, COLUMN_UNION_KEY, unionKey);
    }

    public boolean saveOne(String userID, String courseID) {
        this.userID = userID;
        this.courseID = courseID;
        setUnionKey();
        return saveOne();
    }

    public long saveAll(List<TableCourseCollect> list) {
        return DBUtils.insertAll(list);
    }

    public int deleteOne(String userID, String courseID) {
        // Builds the selection "userID=? and courseID=?", which matches the order of the argument
        // array.
        return rawDelete(COLUMN_USER_ID + "=? and" + " " + COLUMN_COURSE_ID
                + "=?", new String[]{userID, courseID});
    }

    public void deleteMore(String userID, List<String> list) {
        // Each course is deleted by its own call, and the returned counts are discarded; an empty
        // list deletes nothing.
        for (int i = 0; i < list.size(); i++) {
            deleteOne(userID, list.get(i));
        }
    }

    public int deleteAll(String userID) {
        return rawDelete(COLUMN_USER_ID + "=? ", new String[]{userID});
    }

    public ArrayList<CourseFocusBean> getCourseByUserID(String userID) {
        String[] columns = {COLUMN_COURSE_ID, "courseName",
                "orgName", "thumbnail",
                "startTime", "enrollNum",
                "courseType", "owner",
                "hasVerify", "verifyActive"};

        TableCourse table = new TableCourse();
        // Joins this table with xt_course, selects the listed course columns and filters on this
        // table's courseID and userID columns.
        ArrayList<TableCourse> listTempTableCourse = table.uniteQuery(
                TABLE_NAME, "xt_course", columns, TABLE_NAME + "."
                        + COLUMN_COURSE_ID + "=?" + " and " + " " + TABLE_NAME
                        + "." + COLUMN_USER_ID + "=?", new String[]{
                        "xt_course" + "." + COLUMN_COURSE_ID,
                        userID});
        ArrayList<CourseFocusBean> listTableCourseSelect = new ArrayList<CourseFocusBean>();
        // Each joined row becomes a CourseFocusBean paired with the requested userID.
        for (TableCourse tableCourse : listTempTableCourse) {
            CourseFocusBean tableCourseSelect = new CourseFocusBean(userID,
                    tableCourse);
            listTableCourseSelect.add(tableCourseSelect);
        }
        return listTableCourseSelect;
    }

    public boolean isCollected(String userID, String courseID) {
        // As a side effect, this overwrites this object's IDs and key before the lookup.
        this.userID = userID;
        this.courseID = courseID;
        setUnionKey();
        TableCourseCollect tableCourseCollect = (TableCourseCollect) querySingle(null,
                COLUMN_UNION_KEY + "=?  ", new String[]{unionKey}, null, null,
                null);
        // One row found by the unique key is enough for the pair to count as collected.
        if (tableCourseCollect != null) {
            return true;
        } else {
            return false;
        }
    }

}
