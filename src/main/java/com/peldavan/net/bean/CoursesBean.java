/*
 * Package-private Serializable course summary with string IDs, names, organization, owner, times,
 * thumbnail and enroll status, two int counters, and an ArrayList of payment type strings. Each
 * field has a plain getter and setter that store values unchecked, and toString prints all sixteen
 * fields in declaration order for logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Not the same type as CourseWithCategoryBean.CoursesBean: inside that class the nested one
 * shadows this name, so its course list cannot hold instances of this class.
 */
class CoursesBean implements Serializable{

	/**
	 * Fixed at 1L, so the runtime does not recompute the ID when fields change; old serialized
	 * copies then stay readable only if the changes are compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String strCourseID;
	private String strORG;
	private String strCourseNum;
	private String strCourseName;
	/**
	 * The two int fields, this one and intEnrollments, read as 0 until set.
	 */
	private int intSerialized;
	private String strOwner;
	/**
	 * Start, end and both enrollment times are raw strings; nothing parses them or checks that a
	 * start comes before its end.
	 */
	private String strStartTime;
	private String strEndTime;
	private String strEnrollmentStartTime;
	private String strEnrollmentEndTime;
	private String strThumbnail;
	private String strOrgName;
	/**
	 * Enroll status and course start status are free strings; no fixed set of values is enforced
	 * here.
	 */
	private String strEnrollStatus;
	private int intEnrollments;
	/**
	 * Concrete ArrayList type, so the setter needs an ArrayList; the getter hands back this same
	 * instance, so adding a payment type through it changes the bean.
	 */
	private ArrayList<String> paymentTypeList;
	private String strCourseStartStatus;
	
	public String getStrCourseID() {
		return strCourseID;
	}
	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}
	public String getStrORG() {
		return strORG;
	}
	public void setStrORG(String strORG) {
		this.strORG = strORG;
	}
	public String getStrCourseNum() {
		return strCourseNum;
	}
	public void setStrCourseNum(String strCourseNum) {
		this.strCourseNum = strCourseNum;
	}
	public String getStrCourseName() {
		return strCourseName;
	}
	public void setStrCourseName(String strCourseName) {
		this.strCourseName = strCourseName;
	}
	public int getIntSerialized() {
		return intSerialized;
	}
	public void setIntSerialized(int intSerialized) {
		this.intSerialized = intSerialized;
	}
	public String getStrOwner() {
		return strOwner;
	}
	public void setStrOwner(String strOwner) {
		this.strOwner = strOwner;
	}
	public String getStrStartTime() {
		return strStartTime;
	}
	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}
	public String getStrEndTime() {
		return strEndTime;
	}
	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}
	public String getStrEnrollmentStartTime() {
		return strEnrollmentStartTime;
	}
	public void setStrEnrollmentStartTime(String strEnrollmentStartTime) {
		this.strEnrollmentStartTime = strEnrollmentStartTime;
	}
	public String getStrEnrollmentEndTime() {
		return strEnrollmentEndTime;
	}
	public void setStrEnrollmentEndTime(String strEnrollmentEndTime) {
		this.strEnrollmentEndTime = strEnrollmentEndTime;
	}
	public String getStrThumbnail() {
		return strThumbnail;
	}
	public void setStrThumbnail(String strThumbnail) {
		this.strThumbnail = strThumbnail;
	}
	public String getStrOrgName() {
		return strOrgName;
	}
	public void setStrOrgName(String strOrgName) {
		this.strOrgName = strOrgName;
	}
	public String getStrEnrollStatus() {
		return strEnrollStatus;
	}
	public void setStrEnrollStatus(String strEnrollStatus) {
		this.strEnrollStatus = strEnrollStatus;
	}
	public int getIntEnrollments() {
		return intEnrollments;
	}
	public void setIntEnrollments(int intEnrollments) {
		this.intEnrollments = intEnrollments;
	}
	public ArrayList<String> getPaymentTypeList() {
		return paymentTypeList;
	}
	public void setPaymentTypeList(ArrayList<String> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}
	public String getStrCourseStartStatus() {
		return strCourseStartStatus;
	}
	public void setStrCourseStartStatus(String strCourseStartStatus) {
		this.strCourseStartStatus = strCourseStartStatus;
	}
	@Override
	public String toString() {
		return "CoursesBean [strCourseID=" + strCourseID + ", strORG="
				+ strORG + ", strCourseNum=" + strCourseNum + ", strCourseName="
				+ strCourseName + ", intSerialized=" + intSerialized
				+ ", strOwner=" + strOwner + ", strStartTime=" + strStartTime
				+ ", strEndTime=" + strEndTime + ", strEnrollmentStartTime="
				+ strEnrollmentStartTime + ", strEnrollmentEndTime="
				+ strEnrollmentEndTime + ", strThumbnail=" + strThumbnail
				+ ", strOrgName=" + strOrgName + ", strEnrollStatus="
				+ strEnrollStatus + ", intEnrollments=" + intEnrollments
				+ ", paymentTypeList=" + paymentTypeList
				+ ", strCourseStartStatus=" + strCourseStartStatus + "]";
	}

}
