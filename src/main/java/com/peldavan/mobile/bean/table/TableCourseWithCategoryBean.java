/*
 * Links courses to categories and stores the names of both along with their IDs. saveOne first
 * calls initDataFromDB, which sets _id to the matching row's ID or to -1, and then inserts or
 * updates based on that _id, so category and course together act as the key. findByCatID reads a
 * category's links and builds course beans from the matching TableCourseSimpleBean rows.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCourseWithCategoryBean extends BaseDbBean {

    public static final String TABLE_NAME = "tab_category_course2";

    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_COURSE_ID = "course_id";
    public static final String COLUMN_COURSE_NAME = "course_name";
    public static final String COLUMN_CATEGORY_NAME = "category_name";

    @ColumnAnnotation(column = COLUMN_CATEGORY_ID)
    public String categoryID;

    @ColumnAnnotation(column = COLUMN_CATEGORY_NAME)
    public String categoryName;

    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String courseID;

    @ColumnAnnotation(column = COLUMN_COURSE_NAME)
    public String courseName;

    /**
     * 用于存入数据表, 需传入分类 和 课程的 id/name/
     */
    public boolean saveOne(String categoryID, String categoryName, String CourseID,
                           String CourseName) {
        // Must run before the assignments below: it loads the stored row into this instance, and
        // the argument values then overwrite what was loaded.
        initDataFromDB(categoryID, CourseID);
        this.courseID = CourseID;
        this.categoryID = categoryID;
        this.courseName = CourseName;
        this.categoryName = categoryName;

        // A negative _id, set by initDataFromDB when nothing matched, means a new row; any other
        // value is the existing row's ID.
        if (this._id < 0)
            return insert();
        else
            return update();
    }


    /**
     * 向数据库表中  全部存入 ArrayList<GetAllCoursesDataBean> 的数据再将它和 categoryID  关联起来
     * 某一条保存失败后不再继续保存
     */
    public boolean saveAll(String categoryID, String categoryName,
                           ArrayList<GetAllCoursesDataBean> getAllCoursesDataList) {

        // Starts true, so an empty list returns true.
        boolean ret = true;
        //循环遍历 存入数据库
        for (int i = 0; i < getAllCoursesDataList.size(); i++) {
            GetAllCoursesDataBean tContentItem = getAllCoursesDataList.get(i);
            // Every course is saved even after a failed save; the method then returns false.
            ret = saveOne(categoryID, categoryName,
                    tContentItem.getStrCoursesID(), tContentItem.getStrName()) && ret;
        }

        return ret;
    }


    /**
     * 通过 课程与分类的id  从数据库表中寻找信息 并 返回
     */
    public TableCourseWithCategoryBean findOne(String categoryID, String courseID) {
        // Returns the first row that matches both IDs, or null when none does.
        List<TableCourseWithCategoryBean> tbList = query(
                null,
                COLUMN_CATEGORY_ID + "=? and " + COLUMN_COURSE_ID + "=?",
                new String[]{categoryID, courseID}, null, null, null);
        if (tbList.size() != 0)
            return tbList.get(0);
        else
            return null;
    }


    /**
     * 仅仅用于 saveOne 时查找 数据是否已经存在, 表明TableCourseWithCategoryBean已经被查询  方便 存入 updata 和 inster
     */
    public void initDataFromDB(String categoryID, String courseID) {
        TableCourseWithCategoryBean ctb = findOne(categoryID, courseID);
        // This -1 is what saveOne tests to choose insert; when a row is found, its _id and all
        // four fields are copied instead.
        if (ctb == null)
            this._id = -1;
        else {
            this._id = ctb._id;
            this.categoryID = ctb.categoryID;
            this.categoryName = ctb.categoryName;
            this.courseID = ctb.courseID;
            this.courseName = ctb.courseName;
        }
    }

    /**
     * 根据catID 在tab_category_course2 tab_course_simple 查找 并返回课程list
     */
    public ArrayList<CourseBean> findByCatID(String categoryID) {
        ArrayList<CourseBean> courseList = new ArrayList<CourseBean>();
        List<TableCourseWithCategoryBean> tableCategoryCourselist = query(null,
                COLUMN_CATEGORY_ID + "=?  ", new String[]{categoryID}, null, null, null);
        TableCourseSimpleBean tableCourse = new TableCourseSimpleBean();

        // 先查tab_category_course2，取到courseID； 再查tab_course_simple 拼成courseBean
        for (int i = 0; i < tableCategoryCourselist.size(); i++)
            courseList.add(tableCourse.findOne(tableCategoryCourselist.get(i).courseID).toCourseBean());

        return courseList;
    }
}
