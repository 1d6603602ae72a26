/*
 * Maps course teachers from GetCourseTeachersBean network objects to rows of a teacher table and
 * reads them back per course. buildDataList turns a list into rows, giving each its list index as
 * intOrder, and setData does the same copy into an existing object. Each row's unionKey joins the
 * teacher ID and course ID with '#', so one teacher appearing in two courses yields two separate
 * rows. queryTeacherList selects a course's rows sorted by intOrder, which restores the order the
 * list had when it was built.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.GetCourseTeachersBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableTeacher extends BaseDbBean implements Serializable
{
    private static final long serialVersionUID = 5812123249985187765L;

    public static final String TABLE_NAME = "xt_teacher";

    public static final String COLUMN_UNION_KEY = "unionKey";
    public static final String COLUMN_TEACHER_ID = "strTeacherID";
    public static final String COLUMN_NAME = "strName";
    public static final String COLUMN_COMPANY = "strCompany";
    public static final String COLUMN_DEPARTMENT = "strDepartment";
    public static final String COLUMN_POSITION = "strPosition";
    public static final String COLUMN_AVATAR = "strAvatar";
    public static final String COLUMN_ABOUT = "strAbout";
    public static final String COLUMN_ROLE = "strRole";
    public static final String COLUMN_ORDER = "intOrder";


    public static final String COLUMN_COURSEID = "strCourseID";

    /**
     * Built as teacher ID + '#' + course ID; for example teacher "T1" in course "C9" gives
     * "T1#C9". Marked unique.
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "xtAndroidDB"; // strTeacherID#strCourseID
    @ColumnAnnotation(column = COLUMN_TEACHER_ID)
    public String strTeacherID = "xtAndroidDB"; // GetCourseTeachersBean中的strID
    @ColumnAnnotation(column = COLUMN_NAME)
    public String strName = "xtAndroidDB"; // 名称
    @ColumnAnnotation(column = COLUMN_COMPANY)
    public String strCompany = "xtAndroidDB"; // 公司
    @ColumnAnnotation(column = COLUMN_DEPARTMENT)
    public String strDepartment = "xtAndroidDB"; // 院系
    @ColumnAnnotation(column = COLUMN_POSITION)
    public String strPosition = "xtAndroidDB"; // 职务
    @ColumnAnnotation(column = COLUMN_AVATAR)
    public String strAvatar = "xtAndroidDB"; // 头像
    @ColumnAnnotation(column = COLUMN_ABOUT)
    public String strAbout = "xtAndroidDB"; // 自我介绍
    @ColumnAnnotation(column = COLUMN_ROLE)
    public String strRole = "xtAndroidDB"; // 角色
    @ColumnAnnotation(column = COLUMN_COURSEID)
    public String strCourseID = "xtAndroidDB"; // 课程ID
    /**
     * Position within the course's teacher list, 0-based when set by buildDataList; -1 means not
     * set.
     */
    @ColumnAnnotation(column = COLUMN_ORDER, defaultValue = "-1", info = "integer")
    public int intOrder = -1;

    public String getUnionKey() {
        return unionKey;
    }

    /**
     * Setting this directly can make it disagree with strTeacherID and strCourseID; setData and
     * buildData keep the three in step.
     */
    public void setUnionKey(String unionKey) {
        this.unionKey = unionKey;
    }

    public String getTeacherID() {
        return strTeacherID;
    }

    public void setTeacherID(String strTeacherID) {
        this.strTeacherID = strTeacherID;
    }

    public String getStrName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getStrCompany() {
        return strCompany;
    }

    public void setStrCompany(String strCompany) {
        this.strCompany = strCompany;
    }

    public String getStrDepartment() {
        return strDepartment;
    }

    public void setDepartment(String strDepartment) {
        this.strDepartment = strDepartment;
    }

    public String getStrPosition() {
        return strPosition;
    }

    public void setStrPosition(String strPosition) {
        this.strPosition = strPosition;
    }

    public String getStrAvatar() {
        return strAvatar;
    }

    public void setAvatar(String strAvatar) {
        this.strAvatar = strAvatar;
    }

    public String getStrAbout() {
        return strAbout;
    }

    public void setStrAbout(String strAbout) {
        this.strAbout = strAbout;
    }

    public String getStrRole() {
        return strRole;
    }

    public void setStrRole(String strRole) {
        this.strRole = strRole;
    }

    public int getIntOrder() {
        return intOrder;
    }

    public void setIntOrder(int intOrder) {
        this.intOrder = intOrder;
    }

    /**
     * Fills this object in place with the same mapping as buildData; teacher must not be null.
     * strTeacherID is assigned before the key is built, so the key uses the new ID.
     */
    public void setData(GetCourseTeachersBean teacher, int order, String courseId) {
        this.strTeacherID = teacher.getStrID();
        this.strName = teacher.getStrName();
        this.strCompany = teacher.getStrCompany();
        this.strDepartment = teacher.getStrDepartment();
        this.strPosition = teacher.getStrPosition();
        this.strAvatar = teacher.getStrAvartar();
        this.strAbout = teacher.getStrAbout();
        this.strRole = teacher.getStrRole();
        this.intOrder = order;
        this.strCourseID = courseId;
        this.unionKey = strTeacherID + "#" + courseId;
    }

    /**
     * Mirrors setData but returns a new object instead of changing an existing one.
     */
    private static TableTeacher buildData(GetCourseTeachersBean teacher, int order, String courseId){
        TableTeacher tableTeacher = new TableTeacher();
        tableTeacher.strTeacherID = teacher.getStrID();
        tableTeacher.strName = teacher.getStrName();
        tableTeacher.strCompany = teacher.getStrCompany();
        tableTeacher.strDepartment = teacher.getStrDepartment();
        tableTeacher.strPosition = teacher.getStrPosition();
        tableTeacher.strAvatar = teacher.getStrAvartar();
        tableTeacher.strAbout = teacher.getStrAbout();
        tableTeacher.strRole = teacher.getStrRole();
        tableTeacher.intOrder = order;
        tableTeacher.strCourseID = courseId;
        tableTeacher.unionKey = tableTeacher.strTeacherID + "#" + courseId;
        return tableTeacher;
    }

    /**
     * Converts the list in order, passing index i as intOrder, so the first teacher gets 0, the
     * second 1, and so on; all rows share courseId. An empty list gives an empty result and a null
     * list throws.
     */
    public static ArrayList<TableTeacher> buildDataList(List<GetCourseTeachersBean> teacherList, String courseId){
        ArrayList<TableTeacher> tableTeacherList = new ArrayList<>();
        for(int i = 0; i < teacherList.size(); i++){
            tableTeacherList.add(buildData(teacherList.get(i), i, courseId));
        }
        return tableTeacherList;
    }

    /**
     * Selects rows whose strCourseID equals courseId, bound through the ? placeholder, ordered by
     * intOrder; with rows from buildDataList this gives the original list order.
     */
    public List<TableTeacher> queryTeacherList(String courseId){
        List<TableTeacher> teacherList
                = query(null, COLUMN_COURSEID + " = ?", new String[]{courseId}, null, null, COLUMN_ORDER);
        return teacherList;
    }
}
