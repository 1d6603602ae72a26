/*
 * Keeps a link table between courses and teachers. save adds a course–teacher pair only when it is
 * not already present, and saveAll does this for a whole list. findTeahcerByCourseID resolves a
 * course's links through TableTeacherBean into teacher beans, and deleteByCourseID drops every
 * link of one course.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.net.bean.GetCourseTeachersBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表 关联 老师表
 */
public class TableCourseTeacherBean extends BaseDbBean {

    public static final String TABLE_NAME = "tab_course_teacher";
    public static final String COLUMN_COURSE_ID = "course_id";//课程表id
    public static final String COLUMN_TEACHER_ID = "teacher_id";//老师表id

    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String courseID;//课程表id
    @ColumnAnnotation(column = COLUMN_TEACHER_ID)
    public String teaherID;//老师表id


    /**
     * 根据课程id 和 老师id 保存关系
     */
    public boolean save(String courseID, String teacherID) {
        this.teaherID = teacherID;
        this.courseID = courseID;
        List<TableCourseTeacherBean> tableCourseTeacherlist = query(null,
                COLUMN_COURSE_ID + "=? and " + COLUMN_TEACHER_ID + "=?", new String[]{courseID, teacherID},
                null, null, null);
        // An existing pair is not inserted again and the call returns false, so re-saving known
        // links reports false.
        if (tableCourseTeacherlist.size() == 0) {
            return insert();
        }
        return false;
    }

    /**
     * 保存课程与老师关系
     */
    public boolean saveAll(String courseID, List<GetCourseTeachersBean> teacherlist) {
        boolean ret = true;
        //循环保存
        for (int i = 0; i < teacherlist.size(); i++)
            ret = save(courseID, teacherlist.get(i).getStrID()) && ret;
        return ret;
    }


    /**
     * 根据课程id查找老师列表
     */
    public List<GetCourseTeachersBean> findTeahcerByCourseID(String courseID) {
        this.courseID = courseID;

        List<GetCourseTeachersBean> listTeacher = new ArrayList<GetCourseTeachersBean>();

        List<TableCourseTeacherBean> tableCourseTeacherlist = query(null,
                COLUMN_COURSE_ID + "=? ", new String[]{courseID}, null, null, null);
        TableTeacherBean tableTeacher = new TableTeacherBean();

        //根据关系表查找老师
        for (int i = 0; i < tableCourseTeacherlist.size(); i++)
            listTeacher.add(tableTeacher.findByID(tableCourseTeacherlist.get(i).teaherID));

        return listTeacher;
    }


    /**
     * 根据课程id删除关系表
     */
    public int deleteByCourseID(String courseID) {
        this.courseID = courseID;
        return rawDelete(COLUMN_COURSE_ID + "=?", new String[]{courseID});
    }
}
