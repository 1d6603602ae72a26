/*
 * Stores a user's enrolled courses in tab_course_enroll, one row per course and user, with a
 * unique key hashed from the course ID and uid. The three-argument save merges a fresh CourseBean
 * with the stored row so reading progress only grows. The GetSelectedCourseDataBean path converts
 * through CourseBean and writes without reading first. Readers rebuild GetSelectedCourseDataBean
 * lists by uid, optionally filtered by start status, and parse the chapter count back from text.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.net.bean.GetSelectedCourseDataBean;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCourseEnrollBean extends TableCourseBean {

    public static final String TABLE_NAME = "tab_course_enroll";
    
    public static final String FIELD_UNIQUE_NAME = "uniqueId";
    
    public static final String COLUMN_UID = "uid";
    
    public static final String COLUMN_UNIQUE = "unique_id";

    public static final String COLUMN_INT_CHAPTER_NUM = "int_chapter_num";
    
    @ColumnAnnotation(column = COLUMN_UID)
    public String uid;
    
    @ColumnAnnotation(column = COLUMN_UNIQUE,info="Long unique")
    public long uniqueId;
    
    /**
     * 章节数量
     */
    @ColumnAnnotation(column = COLUMN_INT_CHAPTER_NUM)
    public String intChapterNum;

    /**
     * Saves with a chapter count of "0".
     */
    public boolean save(String uid,CourseBean bean) {
        
        return save(uid,"0",bean);
    }
    
    @Override
    public void initData(CourseBean bean){
        super.initData(bean);
        // uid must be assigned before this runs because it goes into the key; for course "c1" and
        // uid "u9" the key is the String hash of "c1#u9", an int widened to long.
        uniqueId = (bean.getStrID()+"#"+uid).hashCode();
    }
    

    /**
     * initDataFromDB loads the stored row or defaults, including _id, and initData then overwrites
     * the course fields from bean. The stored progress wins when it is larger: stored 5 with bean
     * 3 saves 5, while bean 7 saves 7.
     */
    public boolean save(String uid,String intChapterNum , CourseBean bean) {

        initDataFromDB(uid,bean.getStrID());
        
        // Captured before initData replaces intSerialized with the bean's value.
        int serialized = intSerialized;
        
        this.uid = uid;
        
        this.intChapterNum = intChapterNum;
        
        initData(bean);
        

        if(serialized > intSerialized){
            intSerialized = serialized;
        }
        
        return insert(true, COLUMN_UNIQUE, ""+uniqueId);
        
    }
    
    /**
     * Fills this bean from the first stored row for the course and user, including _id. With no
     * row it sets _id to -1, every text field to empty and the counts to zero, so values from an
     * earlier call do not carry over.
     */
    public void initDataFromDB(String uid,String courseid){
        
        String where = COLUMN_ID + "=? and "+COLUMN_UID + "=?";
        List<TableCourseEnrollBean> cls = query(null, where, new String[] {
                courseid,uid
        }, null, null, null);
        
        if(cls.size() != 0){
            TableCourseEnrollBean bean =cls.get(0);
            _id = bean._id;
            courseID = bean.courseID;
            org = bean.org;
            courseNum = bean.courseNum;
            intSerialized = bean.intSerialized;
            name = bean.name;
            owner = bean.owner;
            startTime = bean.startTime;
            endTime = bean.endTime;
            enrollmentStartTime = bean.enrollmentStartTime;
            enrollmentEndTime = bean.enrollmentEndTime;
            thumbnail = bean.thumbnail;
            orgName = bean.orgName;
            intEnrollments = bean.intEnrollments;
            paymentTypeList = bean.paymentTypeList;
            enrollStatus = bean.enrollStatus;
            courseStartStatus = bean.courseStartStatus;
            intChapterNum = bean.intChapterNum;
            this.uid = bean.uid;
        }else{
            _id = -1L;
            this.uid = uid;
            courseID = courseid;
            org = "";
            courseNum = "";
            intSerialized = 0;
            name = "";
            owner = "";
            startTime = "";
            endTime = "";
            enrollmentStartTime = "";
            enrollmentEndTime = "";
            thumbnail = "";
            orgName = "";
            intEnrollments = 0;
            paymentTypeList = "";
            enrollStatus = "";
            courseStartStatus = "";
            intChapterNum = "";
        }
        
        
    }
    
    /**
     * Unlike the three-argument save, the stored row is not read first, so progress and chapter
     * count come straight from bean and _id keeps whatever this bean last held.
     */
    public boolean save(String uid,GetSelectedCourseDataBean bean) {
        this.uid = uid;
        initData(bean);
        return insert(true, COLUMN_UNIQUE, ""+uniqueId);
    }
    
    public boolean saveAll(String uid,ArrayList<GetSelectedCourseDataBean> beans) {
        this.uid = uid;
        boolean fail = true;
        for (int i = 0; i < beans.size(); i++) {
            fail = save(uid,beans.get(i)) && fail;
        }
        return fail;
    }
    
    /**
     * Goes through the CourseBean overload that this class overrides, so uniqueId is recomputed
     * and uid must already be set; the int chapter count is stored as decimal text.
     */
    public void initData(GetSelectedCourseDataBean bean){
        CourseBean courseBean = new CourseBean(bean);
        initData(courseBean);
        this.intChapterNum = String.valueOf(bean.getIntChapterNum());
    }
    
    /**
     * Also sets this bean's uid and start status as a side effect. Each row's intChapterNum goes
     * through Integer.parseInt, so one row holding empty or non-numeric text makes the whole call
     * throw NumberFormatException.
     */
    public ArrayList<GetSelectedCourseDataBean> getCourse(String uid,
            String startStatus) {
        ArrayList<GetSelectedCourseDataBean> dbBeans = new ArrayList<GetSelectedCourseDataBean>(); 
        this.uid = uid;
        this.courseStartStatus = startStatus;
        String where = COLUMN_UID + "=? and "+COLUMN_COURSE_START_STATUS+"=?";
        List<TableCourseEnrollBean> beans = query(null, where, new String[] {
                uid,startStatus
        }, null, null, null);
        for (int i = 0; i < beans.size(); i++) {
            TableCourseEnrollBean bean=beans.get(i);
            GetSelectedCourseDataBean dbBean=beans.get(i).toCourseBean().toGetSelectedCourseDataBean();
            dbBean.setIntChapterNum(Integer.parseInt(beans.get(i).intChapterNum));
            dbBeans.add(dbBean);
        }
        return dbBeans;
    }
    
    public ArrayList<GetSelectedCourseDataBean> getAllCourse(String uid){
        ArrayList<GetSelectedCourseDataBean> dbBeans = new ArrayList<GetSelectedCourseDataBean>(); 
        this.uid = uid;
        String where = COLUMN_UID + "=?  ";
        List<TableCourseEnrollBean> beans = query(null, where, new String[] {
                uid
        }, null, null, null);
        for (int i = 0; i < beans.size(); i++) {
            TableCourseEnrollBean bean=beans.get(i);
            GetSelectedCourseDataBean dbBean=beans.get(i).toCourseBean().toGetSelectedCourseDataBean();
            dbBean.setIntChapterNum(Integer.parseInt(beans.get(i).intChapterNum));
            dbBeans.add(dbBean);
        }
        return dbBeans;
    }
    
    /**
     * "ing", "pre" and "post" are the start statuses listed on courseStartStatus; these wrappers
     * select open, upcoming and finished courses.
     */
    public ArrayList<GetSelectedCourseDataBean> getCourseOpen(String uid){
        return getCourse(uid,"ing");
    }
    
    public ArrayList<GetSelectedCourseDataBean> getCourseFuture(String uid){
        return getCourse(uid,"pre");
    }
    
    public ArrayList<GetSelectedCourseDataBean> getCourseFinish(String uid){
        return getCourse(uid,"post");
    }
    
    /**
     * 删除课程
     * @param selfId 
     * @param courseId
     * @return
     */
    public int deleteOne(String selfId,String courseId){
        String where = COLUMN_UID + "=? and "+COLUMN_ID+"=?";
        return rawDelete(where,new String[] {
                selfId,courseId
        });
    }
    /**
     * Matches the course ID alone, so it returns the first row of any user.
     */
    public TableCourseEnrollBean findOne(String courseid){
        String where = COLUMN_ID + "=? ";
        List<TableCourseEnrollBean> beans=query(null, where, new String[] {
                courseid
        }, null, null, null);
        if(beans.size() != 0){
            return beans.get(0);
        }else{
            return null;
        }
    }
    
    public TableCourseEnrollBean findOne(String courseid,String uid){
        String where = COLUMN_ID + "= ? and "+COLUMN_UID+" = ?";
        List<TableCourseEnrollBean> beans=query(null, where, new String[] {
                courseid ,uid
        }, null, null, null);
        if(beans.size() != 0){
            return beans.get(0);
        }else{
            return null;
        }
    }
    
    /**
     * Sets progress on every row for the course regardless of user, with one update per row whose
     * result is ignored.
     */
    public void updateSerialized(String courseid,int serialized){
        String where = COLUMN_ID + "= ?  ";
        List<TableCourseEnrollBean> beans=query(null, where, new String[] {
                courseid
        }, null, null, null);
        for (int i = 0; i < beans.size(); i++) {
            TableCourseEnrollBean bean=beans.get(i);
            bean.intSerialized = serialized;
            bean.update();
        }
    
    }
    
    
}
