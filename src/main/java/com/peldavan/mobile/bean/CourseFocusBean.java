/*
 * Holds one followed course's display fields for a given user, filled either from a locally stored
 * TableCourse or from a network CoursesListBean. Both constructors copy the same eleven values:
 * the user id passed in plus ten course fields. isSelected is never taken from either source; it
 * starts false and changes only through its setter.
 */
package com.peldavan.mobile.bean;

import com.peldavan.mobile.bean.newtable.TableCourse;
import com.peldavan.net.bean.CoursesListBean;

/**
 * 关注课程的实体类
 */
public class CourseFocusBean {
	//是否被选中
	private boolean isSelected = false;

	// 课程类型
	private int courseType = 0;

	//用户ID
	private String userID;
	//课程的名字
	private String courseName;
	//课程的ID
	private String courseID;
	//课程的组织名称
	private String orgName;
	//封面图
	private String thumbnail;
	//课程报名人数
	private int enrollNum;
	//课程开始时间
	private String startTime;
	//课程负责人
	private String strOwner;
	/**
	 * Both verify flags default to false. From a TableCourse, hasVerify comes from isHasVerify;
	 * from a CoursesListBean, it comes from isHasVerifyMode.
	 */
	private boolean hasVerify;
	private boolean isVerifyActive;

	/**
	 * Leaves strings null, numbers 0 and flags false until setters fill them.
	 */
	public CourseFocusBean(){

	}

	/**
	 * The user id comes from the caller, not from the stored course row.
	 */
	public CourseFocusBean(String userID, TableCourse course) {
		this.userID = userID;
		this.courseID = course.getCourseID();
		this.courseName = course.getCourseName();
		this.orgName = course.getOrgName();
		this.enrollNum = course.getEnrollNum();
		this.startTime = course.getStartTime();
		this.thumbnail = course.getThumbnail();
		this.courseType = course.getCourseType();
		this.strOwner = course.getOwner();
		this.hasVerify = course.isHasVerify();
		this.isVerifyActive = course.isVerifyActive();
	}

	/**
	 * Enrollment count is read from getIntEnrollments and course type from getIntCourseType, which
	 * are the course-list source's names for these values.
	 */
	public CourseFocusBean(String userID, CoursesListBean bean) {
		this.userID = userID;
		this.courseID = bean.getStrCourseID();
		this.courseName = bean.getStrCourseName();
		this.orgName = bean.getStrOrgName();
		this.enrollNum = bean.getIntEnrollments();
		this.startTime = bean.getStrStartTime();
		this.thumbnail = bean.getStrThumbnail();
		this.courseType = bean.getIntCourseType();
		this.strOwner = bean.getStrOwner();
		this.hasVerify = bean.isHasVerifyMode();
		this.isVerifyActive = bean.isVerifyActive();
	}

	public boolean isHasVerify() {
		return hasVerify;
	}

	public void setHasVerify(boolean hasVerify) {
		this.hasVerify = hasVerify;
	}

	public boolean isVerifyActive() {
		return isVerifyActive;
	}

	/**
	 * The parameter has the same name as the field, so the assignment needs this. to reach the
	 * field.
	 */
	public void setVerifyActive(boolean isVerifyActive) {
		this.isVerifyActive = isVerifyActive;
	}

	public String getStrOwner() {
		return strOwner;
	}

	public void setStrOwner(String strOwner) {
		this.strOwner = strOwner;
	}

	public int getCourseType() {
		return courseType;
	}

	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Neither constructor sets this flag, so every new bean starts unselected.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getEnrollNum() {
		return enrollNum;
	}

	public void setEnrollNum(int enrollNum) {
		this.enrollNum = enrollNum;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// courseType, strOwner, hasVerify and isVerifyActive are not included in this text.
		return "CourseFocusBean [isSelected=" + isSelected + ", userID=" + userID
				+ ", courseName=" + courseName + ", courseID=" + courseID + ", orgName="
				+ orgName + ", thumbnail=" + thumbnail + ", enrollNum=" + enrollNum
				+ ", startTime=" + startTime + "]";
	}
	
}
