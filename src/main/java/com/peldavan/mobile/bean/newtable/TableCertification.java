/*
 * Stores a user's course certificates as rows of the local table xt_certification. convertData
 * copies one HonorDataBean into a row and then builds unionKey from userID and courseID.
 * transferData does this for a list, and saveAll passes the resulting rows to DBUtils.insertAll
 * keyed on unionKey. getAll reads rows back by user, and findOne reads one by key.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.HonorDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;
import db.utils.DBUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class TableCertification extends BaseDbBean implements Serializable {

	/**
	 * Table name; the column constants below match the annotated fields one for one.
	 */
	public static final String TABLE_NAME = "xt_certification";
	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_COURSE_ID = "courseID";
	public static final String COLUMN_COURSE_NAME = "courseName";
	public static final String COLUMN_USER_ID = "userID";
	public static final String COLUMN_START_STUDY = "startStudy";
	public static final String COLUMN_END_STUDY = "endStudy";
	public static final String COLUMN_HONOR_DATE = "honorDate";
	public static final String COLUMN_SRC_URL = "srcURL";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_DOWNLOAD_URL = "downloadURL";
	public static final String COLUMN_ALT = "alt";
	public static final String COLUMN_THUMBNAIL = "thumbnail";
	public static final String COLUMN_CREDENTIALID = "credentialID";
	public static final String COLUMN_CREDENTIALSTATUS = "credentialStatus";
	public static final String COLUMN_CREDENTIALFLOWSTATUS = "credentialFlowStatus";
	public static final String COLUMN_ISELECTRICAPPLIED = "isElectricApplied";
	
	/**
	 * Declared with info "unique"; after setUnionKey its value is userID, "#", courseID.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_COURSE_ID)
	public String courseID = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_COURSE_NAME)
	public String courseName = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_USER_ID)
	public String userID = "xtAndroidDB";
	
	/** 学习开始时间 */
	@ColumnAnnotation(column = COLUMN_START_STUDY)
	public String startStudy = "xtAndroidDB";
	
	/** 学习结束时间 */
	@ColumnAnnotation(column = COLUMN_END_STUDY)
	public String endStudy = "xtAndroidDB";
	
	@ColumnAnnotation(column = COLUMN_HONOR_DATE)
	/** 荣誉生成时间*/
	public String honorDate = "xtAndroidDB";
	
	/** 证书图片地址*/
	@ColumnAnnotation(column = COLUMN_SRC_URL)
	public String srcURL = "xtAndroidDB";
	
	/**  证书类型*/
	@ColumnAnnotation(column = COLUMN_TYPE)
	public String type = "xtAndroidDB";
	
	/** 证书图片下载地址*/
	@ColumnAnnotation(column = COLUMN_DOWNLOAD_URL)
	public String downloadURL = "xtAndroidDB";
	
	/** 替代文本*/
	@ColumnAnnotation(column = COLUMN_ALT)
	public String alt = "xtAndroidDB";
	
	/** 证书缩略图地址*/
	@ColumnAnnotation(column = COLUMN_THUMBNAIL)
	public String thumbnail = "xtAndroidDB";
	
	/** 证书ID*/
	@ColumnAnnotation(column = COLUMN_CREDENTIALID)
	public String credentialID = "xtAndroidDB";
	
	/** 证书状态*/
	@ColumnAnnotation(column = COLUMN_CREDENTIALSTATUS)
	public String credentialStatus = "xtAndroidDB";
	
	/** 证书流程状态*/
	@ColumnAnnotation(column = COLUMN_CREDENTIALFLOWSTATUS)
	public String credentialFlowStatus = "xtAndroidDB";
	
	/** 电子证书是否申请*/
	@ColumnAnnotation(column = COLUMN_ISELECTRICAPPLIED)
	public String isElectricApplied = "xtAndroidDB";


	public String getUnionKey() {
		return unionKey;
	}

	/**
	 * Builds the key from the current userID and courseID: "u1" and "c9" give "u1#c9". If called
	 * before those are set, it joins their field defaults instead.
	 */
	public void setUnionKey() {
		this.unionKey = userID + "#" + courseID;
	}
	
	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}
	
	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}


	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getStartStudy() {
		return startStudy;
	}

	public void setStartStudy(String startStudy) {
		this.startStudy = startStudy;
	}

	public String getEndStudy() {
		return endStudy;
	}

	public void setEndStudy(String endStudy) {
		this.endStudy = endStudy;
	}
	
	public String getHonorDate() {
		return honorDate;
	}

	public void setHonorDate(String honorDate) {
		this.honorDate = honorDate;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}	
	
	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	
	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}		
	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSrcURL() {
		return srcURL;
	}

	public void setSrcURL(String srcURL) {
		this.srcURL = srcURL;
	}	
	
	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

	public String getCredentialStatus() {
		return credentialStatus;
	}

	public void setCredentialStatus(String credentialStatus) {
		this.credentialStatus = credentialStatus;
	}
	public String getCredentialFlowStatus() {
		return credentialFlowStatus;
	}
	
	public void setCredentialFlowStatus(String credentialFlowStatus) {
		this.credentialFlowStatus = credentialFlowStatus;
	}

	public String getIsElectricApplied() {
		return isElectricApplied;
	}

	public void setIsElectricApplied(String isElectricApplied) {
		this.isElectricApplied = isElectricApplied;
	}
	
	@Override
	public String toString() {
		return "TableCertification [unionKey=" + unionKey + ", courseID="
				+ courseID + ", courseName=" + courseName + ", userID=" + userID
				+ ", startStudy=" + startStudy + ", endStudy=" + endStudy
				+ ", honorDate=" + honorDate + ", srcURL=" + srcURL 
				+ ", type=" + type + ", downloadURL=" + downloadURL + ", alt=" + alt
				+ ", thumbnail=" + thumbnail + ", credentialID=" + credentialID + 
				", credentialStatus=" + credentialStatus 
				+ ", credentialFlowStatus=" + credentialFlowStatus 
				+ ", isElectricApplied=" + isElectricApplied + "]"; 

	}

	/**
	 * Fills this row from one honor record for the given user. setUnionKey() comes last because it
	 * reads the userID and courseID assigned above.
	 */
	public void convertData(String userID, HonorDataBean honorData) {
		this.userID = userID;
		this.courseID = honorData.getStrCourseID();
		this.courseName = honorData.getStrDisplayName();
		this.startStudy = honorData.getStrStudyStartTime();
		this.endStudy = honorData.getStrStudyEndTime();
		this.honorDate = honorData.getStrHonorDate();
		this.type = honorData.getStrHonorType();
		this.downloadURL = honorData.getStrDownloadUrl();
		this.srcURL = honorData.getStrSrcUrl();
		this.alt = honorData.getStrAlt();
		this.thumbnail = honorData.getStrThumbnail();
		this.credentialFlowStatus = honorData.getStrCredentialFlowStatus();
		this.credentialID = honorData.getStrCredentialID();
		this.credentialStatus = honorData.getStrCredentialStatus();
		this.isElectricApplied = honorData.isElectricApplied();
		setUnionKey();
		
	}

	/**
	 * Returns -1 for a null list and 0 for an empty one without touching the database. Otherwise
	 * it returns what DBUtils.insertAll reports for the converted rows, with "unionKey" as the key
	 * column name.
	 */
	public long saveAll(String userID, ArrayList<HonorDataBean> listHonorCoursesBean) {
		long res = 0;
		if (listHonorCoursesBean == null) {
			res = -1;
		} else if (listHonorCoursesBean.size() == 0) {
			res = 0;
		} else {
			ArrayList<TableCertification> table = new ArrayList<TableCertification>();
			table = transferData(userID, listHonorCoursesBean);
			res = DBUtils.insertAll(table, "unionKey");
		}
		return res;
	}
	
	/**
	 * Returns null for a null input. Otherwise it returns one new row per honor record, in input
	 * order, all for userID.
	 */
	public ArrayList<TableCertification> transferData(String userID, ArrayList<HonorDataBean> listHonorCoursesBean) {
		
		ArrayList<TableCertification> list = null;
		if (listHonorCoursesBean != null) {
			list = new ArrayList<TableCertification>();
			for (HonorDataBean honorData : listHonorCoursesBean) {
				TableCertification userCourse = new TableCertification();
				userCourse.convertData(userID, honorData);
				list.add(userCourse);
			}
		}
		return list;
	}
	
	/**
	 * Returns every stored certificate whose userID column matches. A null query result becomes an
	 * empty list, so callers can iterate without a null check.
	 */
	public ArrayList<TableCertification> getAll(String userID) {
		ArrayList<TableCertification> list = query(null, "userID=?",  new String[]{ userID}, null, null, null);
		return list == null ? new ArrayList<TableCertification>() : list;
	}

	/**
	 * Looks up one row by its userID#courseID key. It also overwrites this object's unionKey with
	 * the argument before querying, and casts the result to TableCertification.
	 */
	public TableCertification findOne(String unionKey) {
		this.unionKey = unionKey;
		return (TableCertification) querySingle(null, "unionKey=?",  new String[]{ this.unionKey}, null, null, null);
	}
}
