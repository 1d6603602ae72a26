/*
 * Keeps the lists of hot and recent recommended courses as rows of course ID and type, and turns
 * them into CourseBean objects for display. Server results flow two ways: buildHotCourseList and
 * buildRecentCourseList turn them straight into display beans, while saveAll converts them into
 * rows typed hot or recent and stores them. getCourseList later reads the rows of one type back,
 * joined with the course table, and converts them into CourseBean objects with a smaller field
 * set. deleteRecommendCourse clears one type.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.bean.GetRecentCoursesBean;
import com.peldavan.net.bean.GetRecentCoursesDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;
import db.utils.DBUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐课程的数据记录
 * 
 */
public class TableRecommendCourse extends BaseDbBean implements Serializable {
    private static final long serialVersionUID = -6335555083794824966L;
    public static final String TABLE_NAME           = "xt_recommend_course";
 
    public static final String COLUMN_UNION_KEY    = "unionKey";
    public static final String COLUMN_COURSE_ID        = "strCourseID";
    public static final String COLUMN_TYPE      = "intType";
 
    
    /**
     * Stored in intType and passed as status to the query and delete methods below.
     */
    public static final int TYPE_HOT_COURSE         = 1;      //推荐课程
    public static final int TYPE_RECENT_COURSE      = 2;      //最新一期的课程
    public static final int TYPE_FRAGMENT_COURSE    = 3;
    
    /**
     * E.g. course c42 gives c42#1 as hot and c42#2 as recent, so it can hold one row for each
     * type.
     */
    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")                    //联合主键 (全局确保这个字段唯一)
    public String unionKey                          = "xtAndroidDB";                 //联合主键  <=>   strCourseID + # + intType 
    @ColumnAnnotation(column = COLUMN_COURSE_ID)
    public String strCourseID                           = "xtAndroidDB";             //课程ID
    @ColumnAnnotation(column = COLUMN_TYPE, defaultValue = "-1", info = "INTEGER")  //类型    取值范围TYPE_HOT_COURSE or TYPE_RECENT_COURSE
    public int intType                                  = -1;    
 
    
    public String getUnionKey() {
        return unionKey;
    }
    /**
     * Reads both fields, so set the course ID and type before calling; on a fresh object it yields
     * xtAndroidDB#-1.
     */
    public void setUnionKey() {
        this.unionKey = strCourseID + "#" + intType;
    }
    public String getStrCourseID() {
        return strCourseID;
    }
    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }
    public int getIntType() {
        return intType;
    }
    public void setIntType(int intType) {
        this.intType = intType;
    }

    //status取值TYPE_HOT_COURSE or TYPE_RECENT_COURSE
    public List<CourseBean> getCourseList(int status){
        List<CourseBean> courseBeans = new ArrayList<CourseBean>();
        // Each joined row becomes a display bean through toCourseBean(TableCourse), so only the
        // fields that method copies are filled.
        List<TableCourse> tableCourses = getTableCourseList(status);
        for (TableCourse tableCourse : tableCourses) {
            courseBeans.add(toCourseBean(tableCourse));
        }
        return courseBeans;
    }

    public List<TableCourse> getTableCourseList(int status) {
        // The same message is logged before and after the join, bracketing the query in the log.
        Utils.printTimeLog("recommend_union_query=" + status);
        List<TableCourse> tableCourses = new ArrayList<TableCourse>();
        TableCourse tableCourse = new TableCourse();
        // Joins this table with xt_course and requests eleven course columns; the first
        // placeholder gets the course table's ID column name and the second the status as text,
        // e.g. "1" for hot courses.
        ArrayList<TableCourse> courseQueryList = tableCourse.uniteQuery(TABLE_NAME, "xt_course", 
                new String[]{"courseID","courseName","thumbnail","orgName",
                "enrollNum","startTime","courseStartStatus",
                "hasVerify","verifyActive","courseType","owner"},
                TABLE_NAME + "." + COLUMN_COURSE_ID + "=? and " + TABLE_NAME + "." + COLUMN_TYPE + "=?",
                new String[]{"xt_course.courseID",status + ""});
        Utils.printTimeLog("recommend_union_query=" + status);
        return courseQueryList;
    }



    public List<TableRecommendCourse> getTest(){
        // Returns stored rows of the recent type, with the type passed as the text "2".
        return this.query(null, TableRecommendCourse.COLUMN_TYPE + " = ?", new String[]{TYPE_RECENT_COURSE + ""}, null, null, null);
    }
    //删除某一类型的推荐课程的记录
    public int deleteRecommendCourse(int status){
        // The type is passed as text, so "1" removes hot rows and leaves recent ones; rawDelete's
        // result is returned unchanged.
        return this.rawDelete(TableRecommendCourse.COLUMN_TYPE + " = ?", new String[]{status + ""});
    }
    

    
    //构建最新一期的数据集合
    public List<CourseBean> buildRecentCourseList(GetRecentCoursesBean bean){

        // The caller must pass a bean with a non-null list; it is read here without checks.
        ArrayList<GetRecentCoursesDataBean> list = bean.getGetRecentCoursesDataBeanList();
        List<CourseBean> courseBeans = new ArrayList<CourseBean>();
        for (GetRecentCoursesDataBean dataBean : list) {
            courseBeans.add(toRecentCourseBean(dataBean));              //用于显示
        }
        return courseBeans;
    }
    //最新一期
    public List<TableRecommendCourse> buildRecommendCourseList(GetRecentCoursesBean bean){
        // A null bean, a null list or an empty list all return null, which saveAll(List) turns
        // into -1.
        if(bean == null || bean.getGetRecentCoursesDataBeanList() == null || bean.getGetRecentCoursesDataBeanList().size() == 0){
            return null;
        }
        
        ArrayList<GetRecentCoursesDataBean> list = bean.getGetRecentCoursesDataBeanList();
        List<TableRecommendCourse> courses = new ArrayList<TableRecommendCourse>();
        for (GetRecentCoursesDataBean dataBean : list) {
            courses.add(toRecommendCourse(dataBean));     //用于存储
        }
        return courses;
    }
    //保存推荐课程的记录信息
    public long saveAll(List<TableRecommendCourse> list){
        if(list == null || list.size() <= 0){
            return -1;
        }else{
            return DBUtils.insertAll(list);
        }
    }
    //保存最新一期的记录信息
    public long saveAll(GetRecentCoursesBean bean){
        // Server bean to typed rows to storage; an empty list returns -1 without a database call.
        List<TableRecommendCourse> courses = buildRecommendCourseList(bean);
        return saveAll(courses);
    }
    
    
    //保存热门课程的记录信息
    public long saveAll(ArrayList<GetHotCoursesDataBean> dataBeans){
      // Java picks this overload by the declared element type, so an ArrayList of
      // TableRecommendCourse still reaches saveAll(List); an empty input list gives an empty, not
      // null, list, which saveAll(List) turns into -1.
      List<TableRecommendCourse> recommendCourseList = buildRecommendCourseList(dataBeans);
      return saveAll(recommendCourseList);
    }
    
    public List<CourseBean> buildHotCourseList(List<GetHotCoursesDataBean> list){
        List<CourseBean> courseBeans = new ArrayList<CourseBean>();
        for (GetHotCoursesDataBean dataBean : list) {
            courseBeans.add(toCourseBean(dataBean));              //用于显示
        }
        return courseBeans;
    }
    public List<TableRecommendCourse> buildRecommendCourseList(List<GetHotCoursesDataBean> list){
        List<TableRecommendCourse> courses = new ArrayList<TableRecommendCourse>();
        for (GetHotCoursesDataBean dataBean : list) {
            courses.add(toRecommendCourse(dataBean));     //用于存储
        }
        return courses;
    }
    
    
    /**
     * Copies the same sixteen fields as toRecentCourseBean, so hot and recent display beans carry
     * the same data.
     */
    private CourseBean toCourseBean(GetHotCoursesDataBean dataBean){
        CourseBean courseBean = new CourseBean();
        courseBean.setIntEnrollments(dataBean.getIntEnrollments());
        courseBean.setIntSerialized(dataBean.getIntSerialized());
        courseBean.setPaymentTypeList(dataBean.getPaymentTypeList());
        courseBean.setStrCourseNum(dataBean.getStrCourseNum());
        courseBean.setStrCourseStartStatus(dataBean.getStrCourseStartStatus());
        courseBean.setStrStartTime(dataBean.getStrStartTime());
        courseBean.setStrEndTime(dataBean.getStrEndTime());
        courseBean.setStrEnrollmentEndTime(dataBean.getStrEnrollmentEndTime());
        courseBean.setStrEnrollmentStartTime(dataBean.getStrEnrollmentStartTime());
        courseBean.setStrEnrollStatus(dataBean.getStrEnrollStatus());
        courseBean.setStrID(dataBean.getStrID());
        courseBean.setStrName(dataBean.getStrName());
        courseBean.setStrORG(dataBean.getStrORG());
        courseBean.setStrOrgName(dataBean.getStrOrgName());
        courseBean.setStrThumbnail(dataBean.getStrThumbnail());
        courseBean.setStrOwner(dataBean.getStrOwner());
        return courseBean;
    }
    private TableRecommendCourse toRecommendCourse(GetHotCoursesDataBean dataBean){
        TableRecommendCourse recommendCourse = new TableRecommendCourse();
        // Type and course ID are set before setUnionKey, which reads both; in reverse order the
        // key would be xtAndroidDB#-1.
        recommendCourse.setIntType(TYPE_HOT_COURSE);
        recommendCourse.setStrCourseID(dataBean.getStrID());
        recommendCourse.setUnionKey();
        return recommendCourse;
    }
    
    private CourseBean toRecentCourseBean(GetRecentCoursesDataBean dataBean){
        CourseBean courseBean = new CourseBean();
        courseBean.setIntEnrollments(dataBean.getIntEnrollments());
        courseBean.setIntSerialized(dataBean.getIntSerialized());
        courseBean.setPaymentTypeList(dataBean.getPaymentTypeList());
        courseBean.setStrCourseNum(dataBean.getStrCourseNum());
        courseBean.setStrCourseStartStatus(dataBean.getStrCourseStartStatus());
        courseBean.setStrStartTime(dataBean.getStrStartTime());
        courseBean.setStrEndTime(dataBean.getStrEndTime());
        courseBean.setStrEnrollmentEndTime(dataBean.getStrEnrollmentEndTime());
        courseBean.setStrEnrollmentStartTime(dataBean.getStrEnrollmentStartTime());
        courseBean.setStrEnrollStatus(dataBean.getStrEnrollStatus());
        courseBean.setStrID(dataBean.getStrID());
        courseBean.setStrName(dataBean.getStrName());
        courseBean.setStrORG(dataBean.getStrORG());
        courseBean.setStrOrgName(dataBean.getStrOrgName());
        courseBean.setStrThumbnail(dataBean.getStrThumbnail());
        courseBean.setStrOwner(dataBean.getStrOwner());
        return courseBean;
    }
    private TableRecommendCourse toRecommendCourse(GetRecentCoursesDataBean dataBean){
        TableRecommendCourse recommendCourse = new TableRecommendCourse();
        // Same steps as the hot version but typed recent, so the same course ID yields a different
        // key, e.g. c42#2.
        recommendCourse.setIntType(TYPE_RECENT_COURSE);
        recommendCourse.setStrCourseID(dataBean.getStrID());
        recommendCourse.setUnionKey();
        return recommendCourse;
    }
    
    //把资料库中联合查询的数据库信息转换为CourseBean
    private CourseBean toCourseBean(TableCourse tableCourse){
        // Only six fields are filled from the joined row: ID, name, thumbnail, organisation name,
        // enrolment count and start time; the others are not set here.
        CourseBean courseBean = new CourseBean();
        courseBean.setStrID(tableCourse.getCourseID());
        courseBean.setStrName(tableCourse.getCourseName());
        courseBean.setStrThumbnail(tableCourse.getThumbnail());
        courseBean.setStrOrgName(tableCourse.getOrgName());
        courseBean.setIntEnrollments(tableCourse.getEnrollNum());
        courseBean.setStrStartTime(tableCourse.getStartTime());
        return courseBean;
    }
}
