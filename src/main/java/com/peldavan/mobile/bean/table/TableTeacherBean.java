/*
 * Stores teacher profiles keyed by teacher ID and converts them to and from GetCourseTeachersBean.
 * save(bean) fills the fields through init, then save() inserts a new row or updates the existing
 * one, so each teacher ID keeps one row. saveAll repeats this for a list, and findByID reads a row
 * back as a GetCourseTeachersBean, which is how TableCourseTeacherBean resolves the teachers of a
 * course.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.net.bean.GetCourseTeachersBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.List;

public class TableTeacherBean extends BaseDbBean {

    public static final String TABLE_NAME = "tab_teacher";//表名

    public static final String COLUMN_TEACHER_ID = "teacher_id";//老师id
    public static final String COLUMN_NAME = "name";//姓名
    public static final String COLUMN_COMPANY = "company";//公司
    public static final String COLUMN_DEPARTMENT = "department";//部门
    public static final String COLUMN_POSITION = "position";//职位
    public static final String COLUMN_AVATAR = "avatar";//头像
    public static final String COLUMN_ABOUT = "about";//介绍
    public static final String COLUMN_ROLE = "role";

    @ColumnAnnotation(column = COLUMN_TEACHER_ID)
    public String teaherID;//老师id
    @ColumnAnnotation(column = COLUMN_NAME)
    public String name;//姓名
    @ColumnAnnotation(column = COLUMN_COMPANY)
    public String company;//公司
    @ColumnAnnotation(column = COLUMN_DEPARTMENT)
    public String department;//部门
    @ColumnAnnotation(column = COLUMN_POSITION)
    public String position;//职位
    @ColumnAnnotation(column = COLUMN_AVATAR)
    public String avatar;//头像
    @ColumnAnnotation(column = COLUMN_ABOUT)
    public String about;//介绍
    @ColumnAnnotation(column = COLUMN_ROLE)
    public String role;


    /**
     * 老师表 加载教师数据
     */
    public void init(GetCourseTeachersBean getCourseTeachersBean) {
        // Copies all eight profile fields; the row ID is left for save() to resolve.
        this.teaherID = getCourseTeachersBean.getStrID();
        this.name = getCourseTeachersBean.getStrName();
        this.company = getCourseTeachersBean.getStrCompany();
        this.department = getCourseTeachersBean.getStrDepartment();
        this.position = getCourseTeachersBean.getStrPosition();
        this.avatar = getCourseTeachersBean.getStrAvartar();
        this.about = getCourseTeachersBean.getStrAbout();
        this.role = getCourseTeachersBean.getStrRole();
    }

    /**
     * 老师表  接口 转bean
     */
    public GetCourseTeachersBean toGetCourseTeachersBean() {
        // Mirrors init: each field goes back through the setter that matches the getter init read
        // it from, so a round trip keeps all eight values.
        GetCourseTeachersBean gctb = new GetCourseTeachersBean();
        gctb.setStrID(teaherID);
        gctb.setStrName(name);
        gctb.setStrCompany(company);
        gctb.setStrDepartment(department);
        gctb.setStrPosition(position);
        gctb.setStrAvartar(avatar);
        gctb.setStrAbout(about);
        gctb.setStrRole(role);
        return gctb;
    }

    /**
     * 老师表  保存
     */
    public boolean save() {
        // The lookup uses teaherID, which must already be set, for example by init; the first
        // match supplies the _id so that update() rewrites that row.
        List<TableTeacherBean> tableSChapterBeanlist = query(null, COLUMN_TEACHER_ID
                + "=?  ", new String[]{teaherID}, null, null, null);
        if (tableSChapterBeanlist.size() == 0) {
            return insert();
        } else {
            this._id = tableSChapterBeanlist.get(0)._id;
            return update();
        }
    }

    /**
     * 老师表 解析并保存
     */
    public boolean save(GetCourseTeachersBean getCourseTeachersBean) {
        // Order matters: init sets the teacher ID that save() searches on.
        init(getCourseTeachersBean);
        return save();
    }

    /**
     * 老师表 保存到数据库
     */
    public boolean saveAll(List<GetCourseTeachersBean> CourseTeachersBeanlist) {
        // Starts true, so an empty list returns true.
        boolean ret = true;
        // Every teacher is saved even after one save returns false; the method then returns false.
        for (int i = 0; i < CourseTeachersBeanlist.size(); i++)
            ret = save(CourseTeachersBeanlist.get(i)) && ret;

        return ret;
    }

    /**
     * 通过ID查找 老师信息
     */
    public GetCourseTeachersBean findByID(String teacherID) {
        List<TableTeacherBean> tableCourseTeacherList = query(null, COLUMN_TEACHER_ID
                + "=?  ", new String[]{teacherID}, null, null, null);

        // Returns the first match converted to a bean, or null when no row has that ID.
        if (tableCourseTeacherList.size() != 0)
            return tableCourseTeacherList.get(0).toGetCourseTeachersBean();
        else
            return null;
    }
}
