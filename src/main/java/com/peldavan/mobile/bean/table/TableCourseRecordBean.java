/*
 * Records which courses a user has viewed in tab_read_course_record, keeping one row per pair of
 * uid and course_id with the last read time and an optional chapter id and position. The initData
 * overloads fill this instance's fields either from a CourseRecordBean or from a CourseBean plus
 * the current time. Each save method runs one of them before saveOne upserts by that pair, and
 * toCourseRecordBean converts the fields back.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.mobile.bean.CourseBean;
import com.peldavan.mobile.bean.CourseRecordBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCourseRecordBean extends BaseDbBean{
	/*
	 * 浏览过的课程
	 */
	public static final String TABLE_NAME = "tab_read_course_record";
	/**
	 * Despite its name, this is the course_id column, not the _id row key.
	 */
	public static final String COLUMN_ID = "course_id";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_THUMBNAIL = "thumbnail";
	public static final String COLUMN_ORG = "org";
	public static final String COLUMN_ORG_NAME = "ORG_NAME";
	public static final String COLUMN_OWNER = "owner";
	public static final String COLUMN_LAST_READ = "last_read";
	public static final String COLUMN_CHAPTER_ID = "chapter_id";
	public static final String COLUMN_CHAPTER_POSITION = "chapter_position";
	
	@ColumnAnnotation(column = COLUMN_UID)
	public String uid;
	@ColumnAnnotation(column = COLUMN_ID)
	public String courseID;
	@ColumnAnnotation(column = COLUMN_NAME)
	public String name;
	@ColumnAnnotation(column = COLUMN_THUMBNAIL)
	public String thumbnail;
	@ColumnAnnotation(column = COLUMN_ORG)
	public String org;
	@ColumnAnnotation(column = COLUMN_ORG_NAME)
	public String orgName;
	@ColumnAnnotation(column = COLUMN_OWNER)
	public String owner;
	/**
	 * Holds milliseconds since the epoch when set from System.currentTimeMillis; it is the only
	 * annotation here that carries the info value long.
	 */
	@ColumnAnnotation(column = COLUMN_LAST_READ,info="long")
	public long timeLastRead;
	@ColumnAnnotation(column = COLUMN_CHAPTER_ID)
	public String chapterID;
	@ColumnAnnotation(column = COLUMN_CHAPTER_POSITION)
	public String chapterPositioin;

	/**
	 * Copies all ten fields unchanged, including the caller's own last-read time and chapter
	 * values.
	 */
	public void initData(CourseRecordBean courseRecordBean){
		uid = courseRecordBean.getUid();
		courseID = courseRecordBean.getCourseID();
		name = courseRecordBean.getName();
		thumbnail= courseRecordBean.getThumbnail();	
		org = courseRecordBean.getOrg();
		orgName = courseRecordBean.getOrgName();
		owner = courseRecordBean.getOwner();
		timeLastRead = courseRecordBean.getTimeLastRead();
		chapterID = courseRecordBean.getChapterID();
		chapterPositioin = courseRecordBean.getChapterPositioin();
	}
	
	/**
	 * Stamps timeLastRead with the current time and sets both chapter fields to empty strings, not
	 * null.
	 */
	public void initData(String UID,CourseBean courseBean){
		uid = UID;
		courseID = courseBean.getStrID();
		name = courseBean.getStrName();
		thumbnail=courseBean.getStrThumbnail();	
		org = courseBean.getStrORG();
		orgName = courseBean.getStrOrgName();
		owner = courseBean.getStrOwner();
		timeLastRead = System.currentTimeMillis();
		chapterID = "";
		chapterPositioin = "";
	}

	/**
	 * Same as the two-argument CourseBean overload, except that it keeps the given chapter id and
	 * position.
	 */
	public void initData(String UID,CourseBean courseBean,String chapterID,String chapterPositioin){
		uid = UID;
		courseID = courseBean.getStrID();
		name = courseBean.getStrName();
		thumbnail=courseBean.getStrThumbnail();	
		org = courseBean.getStrORG();
		orgName = courseBean.getStrOrgName();
		owner = courseBean.getStrOwner();
		timeLastRead = System.currentTimeMillis();
		this.chapterID = chapterID;
		this.chapterPositioin = chapterPositioin;
	}
	
	/**
	 * Matches on both uid and course_id, so the same course gets a separate row for each user.
	 * With no match the record is inserted; otherwise the first match's _id is copied in and
	 * update is called. initData must fill the fields first.
	 */
	private boolean saveOne(){
		List listTableCourseRecordBean = query(null, COLUMN_UID + "=? and " + COLUMN_ID + "=?" , new String[]{uid,courseID}, null, null, null);
		if(listTableCourseRecordBean.size()==0){
			return insert();
		}else{
			_id = ((TableCourseRecordBean) listTableCourseRecordBean.get(0))._id;
			return update();
		}
	}
	
	public boolean save(CourseRecordBean courseRecordBean){
		initData(courseRecordBean);
		return saveOne();
	}
	
	public boolean save(String UID,CourseBean courseBean,String chapterID,String chapterPositioin){
		initData(UID, courseBean,chapterID,chapterPositioin);
		return saveOne();
	}
	
	/**
	 * Removes only the row for this user and course, and overwrites uid and courseID on this
	 * instance.
	 */
	public int deleteOne(String UID,String courseId){
		this.uid = UID;
		this.courseID = courseId;
		return rawDelete(COLUMN_UID + "=? and " + COLUMN_ID + "=?" , new String[]{uid,courseID});
	}
	
	public ArrayList<CourseRecordBean> getCoruse(String UID,int startNum){
		this.uid = UID;
		ArrayList<CourseRecordBean> listRecordCourseBean= new ArrayList<CourseRecordBean>();
		this.query(null, COLUMN_UID + "=? ", new String[]{uid}, null, null, null);
		return listRecordCourseBean;
	}

	/**
	 * The reverse of initData(CourseRecordBean): copies all ten fields into a new bean.
	 */
	public CourseRecordBean toCourseRecordBean() {
		CourseRecordBean courseRecordBean = new CourseRecordBean();
		courseRecordBean.setUid(uid);
		courseRecordBean.setCourseID(courseID) ;
		courseRecordBean.setName(name);
		courseRecordBean.setThumbnail(thumbnail) ;
		courseRecordBean.setOrg(org);
		courseRecordBean.setOrgName(orgName);
		courseRecordBean.setOwner(owner);
		courseRecordBean.setTimeLastRead(timeLastRead);
		courseRecordBean.setChapterID(chapterID);
		courseRecordBean.setChapterPositioin(chapterPositioin);
		return courseRecordBean;
	}
}
