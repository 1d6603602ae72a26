/*
 * Caches a course summary in tab_course_simple, adding a chapter-count column to the inherited
 * TableCourseBean fields, and converts between that row and CourseBean. saveOne loads any existing
 * row for the course id through initDataFromDB, which sets _id to -1 when there is none. It then
 * overwrites the fields from the bean and inserts or updates according to _id. The chapter count
 * is stored as text and parsed back to an int in toCourseBean.
 */
package com.peldavan.mobile.bean.table;

import com.google.gson.Gson;
import com.peldavan.mobile.bean.CourseBean;

import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCourseSimpleBean extends TableCourseBean {
	public static final String TABLE_NAME = "tab_course_simple";
	public static final String COLUMN_INT_CHAPTER_NUM = "int_chapter_num";

	@ColumnAnnotation(column=COLUMN_INT_CHAPTER_NUM)
	public String intChapterNum;
	
	@Override
	public void initData(CourseBean courseBean) {
		// The super call runs first and each inherited field is then assigned again here, so these
		// values replace whatever the parent set.
		super.initData(courseBean);
		courseID = courseBean.getStrID();
		org = courseBean.getStrORG();
		courseNum = courseBean.getStrCourseNum();
		intSerialized = courseBean.getIntSerialized();
		name = courseBean.getStrName();
		owner = courseBean.getStrOwner();
		startTime = courseBean.getStrStartTime();
		endTime = courseBean.getStrEndTime();
		enrollmentStartTime = courseBean.getStrEnrollmentStartTime();
		enrollmentEndTime = courseBean.getStrEnrollmentEndTime();
		thumbnail = courseBean.getStrThumbnail();
		orgName = courseBean.getStrOrgName();
		intEnrollments = courseBean.getIntEnrollments();
		// Payment types are saved as Gson JSON text, but toCourseBean does not decode them and
		// sets the list to null instead.
		paymentTypeList = new Gson().toJson(courseBean.getPaymentTypeList());
		enrollStatus = courseBean.getStrEnrollStatus();
		courseStartStatus = courseBean.getStrCourseStartStatus();
		intChapterNum = courseBean.getIntChapterNum() + "";
	}
	
	@Override
	public CourseBean toCourseBean() {
		CourseBean courseBean = new CourseBean();
		courseBean.setStrID(courseID) ;
		courseBean.setStrORG(org);
		courseBean.setStrCourseNum(courseNum);
		courseBean.setIntSerialized(intSerialized);
		courseBean.setStrName(name);
		courseBean.setStrOwner(owner);
		courseBean.setStrStartTime(startTime);
		courseBean.setStrEndTime(endTime);
		courseBean.setStrEnrollmentEndTime(enrollmentEndTime);
		courseBean.setStrEnrollmentStartTime(enrollmentStartTime);
		courseBean.setStrThumbnail(thumbnail);
		courseBean.setStrOrgName(orgName);
		courseBean.setIntEnrollments(intEnrollments);
		courseBean.setPaymentTypeList(null);
		courseBean.setStrEnrollStatus(enrollStatus);
		courseBean.setStrCourseStartStatus(courseStartStatus);
		courseBean.setIntChapterNum(Integer.parseInt(intChapterNum));
		return courseBean;
	}
	
	/**
	 * initDataFromDB must run before initData: it overwrites every field from the stored row, so
	 * reversing the order would discard the new values. The _id it leaves behind, -1 or the row's
	 * key, chooses between insert and update.
	 */
	public boolean saveOne(CourseBean courseBean){
		initDataFromDB(courseBean.getStrID());
		if(_id<0){
			initData(courseBean);
			return insert();
		}else{
			initData(courseBean);
			return update();
		}
				
	}
	
	/**
	 * Calls saveOne for every course, even after a failure; it returns false if any save failed.
	 */
	@Deprecated
	public boolean saveAll(ArrayList<CourseBean> list){
		boolean ret = true;
		for(int i=0; i<list.size(); i++){
			// The call sits to the left of && so that it still runs after ret turns false; with
			// ret first, short-circuiting would skip the remaining saves.
			ret = saveOne(list.get(i)) && ret;
		}
		return ret;
	}
	
	/**
	 * With a match, copies _id and every column of that row into this instance. With no row only
	 * _id changes, to -1, and the other fields keep their earlier values.
	 */
	public void initDataFromDB(String courseId){		
		TableCourseSimpleBean tableCourseBean = findOne(courseId);
		if(tableCourseBean==null){
			_id = -1;
			return;
		}
		_id = tableCourseBean._id;
		courseID = tableCourseBean.courseID;
		org = tableCourseBean.org;
		courseNum = tableCourseBean.courseNum;
		intSerialized = tableCourseBean.intSerialized;
		name = tableCourseBean.name;
		owner = tableCourseBean.owner;
		startTime = tableCourseBean.startTime;
		endTime = tableCourseBean.endTime;
		enrollmentStartTime = tableCourseBean.enrollmentStartTime;
		enrollmentEndTime = tableCourseBean.enrollmentEndTime;
		thumbnail = tableCourseBean.thumbnail;
		orgName = tableCourseBean.orgName;
		intEnrollments = tableCourseBean.intEnrollments;
		paymentTypeList = tableCourseBean.paymentTypeList;
		enrollStatus = tableCourseBean.enrollStatus;
		courseStartStatus = tableCourseBean.courseStartStatus;
		intChapterNum = tableCourseBean.intChapterNum;
	}
	
	public ArrayList<CourseBean> searchByWord(String strName){
		ArrayList<CourseBean> arrayList = new ArrayList<>();
		return arrayList;
	}
	
	/**
	 * Returns the first row whose course_id matches, or null when the query finds none.
	 */
	public TableCourseSimpleBean findOne(String courseID){
		List listTableCourseBean = query(null, "course_id=?", new String[]{courseID}, null, null, null);
		return listTableCourseBean.size()==0 ? null : (TableCourseSimpleBean) listTableCourseBean.get(0);
	}
}
