/*
 * Keeps one certificate row per user and course, mirroring HonorDataBean. saveOne first calls
 * initDataFromDB so this instance carries the matching row's _id, or -1 when none exists. It then
 * overwrites the fields from the bean and chooses insert or update from that _id. saveAll repeats
 * this on the same instance, and getAllCertificate reads a user's rows back through
 * toHonorDataBean.
 */
package com.peldavan.mobile.bean.table;

import com.peldavan.net.bean.HonorDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.ArrayList;
import java.util.List;

public class TableCertifateBean extends BaseDbBean {
	public static final String TABLE_NAME = "tab_certificate";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_COURSE_ID = "course_id";
	public static final String COLUMN_COURSE_NAME = "course_name";
	public static final String COLUMN_STUDY_START_TIME = "study_start_time";
	public static final String COLUMN_STUDY_END_TIME = "study_end_time";
	public static final String COLUMN_HONOR_DATE = "honor_date";
	public static final String COLUMN_HONOR_LIST = "honor_list";
	public static final String COLUMN_HONOR_TYPE = "honor_type";
	public static final String COLUMN_DOWNLOAD_URL = "download_url";
	public static final String COLUMN_ALT = "alt";
	public static final String COLUMN_THUMBNAIL = "thumbnail";

	@ColumnAnnotation(column = COLUMN_USER_ID)
	public String userID;
	
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String courseID;
	
	@ColumnAnnotation(column = COLUMN_COURSE_NAME)
	public String courseName;
	
	@ColumnAnnotation(column = COLUMN_STUDY_START_TIME)
	public String studyStartTime;
	
	@ColumnAnnotation(column = COLUMN_STUDY_END_TIME)
	public String studyEndTime;
	
	@ColumnAnnotation(column = COLUMN_HONOR_DATE)
	public String honorDate;
	
	/**
	 * Never set from HonorDataBean or copied back to it. saveOne only carries over the value
	 * already stored for the row, or null for a new one.
	 */
	@ColumnAnnotation(column = COLUMN_HONOR_LIST)
	public String honorList;
	
	@ColumnAnnotation(column = COLUMN_HONOR_TYPE)
	public String honorType;
	
	@ColumnAnnotation(column = COLUMN_DOWNLOAD_URL)
	public String downloadURL;
	
	@ColumnAnnotation(column = COLUMN_ALT)
	public String alt;
	
	@ColumnAnnotation(column = COLUMN_THUMBNAIL)
	public String thumbnail;
	/**
	 * initDataFromDB must run before the fields are assigned, since it resets _id and honorList
	 * for this user and course. The bean's course ID is the lookup key, so a null bean throws
	 * before any write.
	 */
	public boolean saveOne(final String uid,final HonorDataBean bean){
		initDataFromDB(uid, bean.getStrCourseID());
		this.userID = uid;
		this.courseID = bean.getStrCourseID();
		this.courseName = bean.getStrDisplayName();
		this.studyStartTime = bean.getStrStudyStartTime();
		this.studyEndTime = bean.getStrStudyEndTime();
		this.honorDate = bean.getStrHonorDate();
		this.honorType = bean.getStrHonorType();
		this.downloadURL = bean.getStrDownloadUrl();
		this.alt = bean.getStrAlt();
		this.thumbnail = bean.getStrThumbnail();
		if(_id < 0){
			return insert();
		}
		return update();
	}
	/**
	 * An empty list returns true with no writes.
	 */
	public boolean saveAll(final String uid,ArrayList<HonorDataBean> al){
		boolean flag = true;
		for(int i = 0; i < al.size(); i++){
			// Every certificate is saved even after one fails; the result reports any failure.
			flag = saveOne(uid, al.get(i)) && flag;
		}
		return flag;
	}
	/**
	 * Returns the first row matching both IDs, or null.
	 */
	public TableCertifateBean findOne(final String uid,final String cid){
		List<TableCertifateBean> list = query(null, "user_id=? and course_id=?", new String[]{uid,cid}, null, null, null);
		if(list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}
	
	public void initDataFromDB(final String uid,final String cid){
		TableCertifateBean bean = findOne(uid,cid);
		// Resetting _id to -1 on a miss matters because saveAll reuses this instance. Without it,
		// the _id left by the previous certificate would make saveOne update that row instead of
		// inserting a new one.
		if(bean == null){
			this._id = -1;
			this.honorList = null;
		}else{
			this._id = bean._id;
			this.userID = bean.userID;
			this.courseID = bean.courseID;
			this.courseName = bean.courseName;
			this.studyStartTime = bean.studyStartTime;
			this.studyEndTime = bean.studyEndTime;
			this.honorDate = bean.honorDate;
			this.honorList = bean.honorList;
			this.honorType = bean.honorType;
			this.downloadURL = bean.downloadURL;
			this.alt = bean.alt;
			this.thumbnail = bean.thumbnail;
		}
	}
	
	/**
	 * Rows are converted in query order; honorList is not part of the converted beans.
	 */
	public ArrayList<HonorDataBean> getAllCertificate(final String uid){
		ArrayList<HonorDataBean> list = new ArrayList<HonorDataBean>();
		List<TableCertifateBean> tableList = query(null, "user_id=?  ", new String[]{uid}, null, null, null);
		for(int i = 0; i < tableList.size(); i++){
			if(tableList.get(i) != null){
				list.add(tableList.get(i).toHonorDataBean());
			}
		}
		return list;
	}
	
	public HonorDataBean toHonorDataBean(){
		// Returns null unless _id is positive, for example after initDataFromDB left it at -1 for
		// a missing row.
		if(_id > 0){
			HonorDataBean bean = new HonorDataBean();
			bean.setStrCourseID(courseID);
			bean.setStrDisplayName(courseName);
			bean.setStrStudyStartTime(studyStartTime);
			bean.setStrStudyEndTime(studyEndTime);
			bean.setStrHonorDate(honorDate);
			bean.setStrHonorType(honorType);
			bean.setStrDownloadUrl(downloadURL);
			bean.setStrAlt(alt);
			bean.setStrThumbnail(thumbnail);
			return bean;
		}else{
			return null;
		}
	}
}
