/*
 * Holds one course entry as flat mutable fields with plain accessors and no validation, so any
 * value, null included, is stored as given. It carries much the same data as CoursesListBean under
 * other names (strCoursesID, strName, strORG, intSerialiaed, arrayPaymentType). It adds a chapter
 * count and a list of CoursesCategoryDataBean, and has no payment JSON or recommend message.
 * GetAllCoursesBean holds a list of these. The class is Serializable, and its toString prints most
 * fields.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCoursesDataBean implements Serializable {

	/**
	 * Java serialization compares this on read; changing it makes instances written with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 362942727522135738L;

	private String strCoursesID;
	private String strCourseNum;
	private String strName;
	private String strORG;
	/**
	 * Spelled intSerialiaed, and so are its accessors; code copying between this bean and
	 * CoursesListBean must map it to intSerialized by hand.
	 */
	private int intSerialiaed;
	private String strOwner;
	private String strStartTime;
	private String strEndTime;
	private String strEnrollmentStartTime;
	private String strEnrollmentEndTime;
	private String strThumbnail;
	private String strBigThumbnail;
	private String strOrgName;
	private int intEnrollments;
	/**
	 * Same kind of content as CoursesListBean's paymentTypeList under another name; the reference
	 * is stored and returned without copying.
	 */
	private ArrayList<String> arrayPaymentType;
	private String strEnrollStatus;
	private String strCourseStartStatus;
	/**
	 * Each element is a full CoursesCategoryDataBean, so toString prints every category through
	 * that class's toString.
	 */
	private ArrayList<CoursesCategoryDataBean> categoriesList;
	private int intChapterNum;//课程章节数

	/**
	 * Defaults to 0 when unset, unlike GetAllCoursesRequestBean, whose course type starts at -1.
	 */
	private int intCourseType;
	private String strCourseModes;

	private String strTagShow;  //共享课程标签的显示文字
	private boolean hasVerifyMode;   //是否带付费认证
	private boolean isVerifyActive;  //共享课程付费认证是否正在活动期内

	private String strOriginUrl;

	/**
	 * Both flags default to false. Because the second field begins with "is", its accessors are
	 * isVerifyActive and setVerifyActive, which gives bean tools the property name verifyActive.
	 */
	public boolean isHasVerifyMode() {
		return hasVerifyMode;
	}

	public void setHasVerifyMode(boolean hasVerifyMode) {
		this.hasVerifyMode = hasVerifyMode;
	}

	public boolean isVerifyActive() {
		return isVerifyActive;
	}

	/**
	 * The parameter name differs from the field, so no "this." prefix is needed.
	 */
	public void setVerifyActive(boolean verifyActive) {
		isVerifyActive = verifyActive;
	}

	public String getStrTagShow() {
		return strTagShow;
	}

	public void setStrTagShow(String strTagShow) {
		this.strTagShow = strTagShow;
	}

	public String getStrCourseModes() {
		return strCourseModes;
	}

	public void setStrCourseModes(String strCourseModes) {
		this.strCourseModes = strCourseModes;
	}

	public int getIntCourseType() {
		return intCourseType;
	}

	public void setIntCourseType(int intCourseType) {
		this.intCourseType = intCourseType;
	}

	public int getIntChapterNum() {
		return intChapterNum;
	}

	public void setIntChapterNum(int intChapterNum) {
		this.intChapterNum = intChapterNum;
	}

	public String getStrORG() {
		return strORG;
	}

	public void setStrORG(String strORG) {
		this.strORG = strORG;
	}

	public String getStrCoursesID() {
		return strCoursesID;
	}

	public void setStrCoursesID(String strCoursesID) {
		this.strCoursesID = strCoursesID;
	}

	public String getStrCourseNum() {
		return strCourseNum;
	}

	public void setStrCourseNum(String strCourseNum) {
		this.strCourseNum = strCourseNum;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public int getIntSerialiaed() {
		return intSerialiaed;
	}

	public void setIntSerialiaed(int intSerialiaed) {
		this.intSerialiaed = intSerialiaed;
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

	public String getStrBigThumbnail() {
		return strBigThumbnail;
	}

	public void setStrBigThumbnail(String strBigThumbnail) {
		this.strBigThumbnail = strBigThumbnail;
	}

	public String getStrOrgName() {
		return strOrgName;
	}

	public void setStrOrgName(String strOrgName) {
		this.strOrgName = strOrgName;
	}

	public int getIntEnrollments() {
		return intEnrollments;
	}

	public void setIntEnrollments(int intEnrollments) {
		this.intEnrollments = intEnrollments;
	}

	public String getStrEnrollStatus() {
		return strEnrollStatus;
	}

	public void setStrEnrollStatus(String strEnrollStatus) {
		this.strEnrollStatus = strEnrollStatus;
	}

	public String getStrCourseStartStatus() {
		return strCourseStartStatus;
	}

	public void setStrCourseStartStatus(String strCourseStartStatus) {
		this.strCourseStartStatus = strCourseStartStatus;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this bean; the result is
	 * null if never set.
	 */
	public ArrayList<CoursesCategoryDataBean> getCategoriesList() {
		return categoriesList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show here.
	 */
	public void setCategoriesList(ArrayList<CoursesCategoryDataBean> categoriesList) {
		this.categoriesList = categoriesList;
	}

	public ArrayList<String> getArrayPaymentType() {
		return arrayPaymentType;
	}

	public void setArrayPaymentType(ArrayList<String> arrayPaymentType) {
		this.arrayPaymentType = arrayPaymentType;
	}

	@Override
	public String toString() {
		// Concatenation prints null fields as "null". strBigThumbnail, intCourseType and
		// strOriginUrl are left out, and the tail entries use " name = " spacing without commas.
		return "GetAllCoursesDataBean [strCoursesID=" + strCoursesID + ", strCourseNum=" + strCourseNum + ", strName=" + strName + ", strORG=" + strORG + ", intSerialiaed=" + intSerialiaed
				+ ", strOwner=" + strOwner + ", strStartTime=" + strStartTime + ", strEndTime=" + strEndTime + ", strEnrollmentStartTime=" + strEnrollmentStartTime + ", strEnrollmentEndTime="
				+ strEnrollmentEndTime + ", strThumbnail=" + strThumbnail + ", strOrgName=" + strOrgName + ", intEnrollments=" + intEnrollments + ", arrayPaymentType=" + arrayPaymentType
				+ ", strEnrollStatus=" + strEnrollStatus + ", strCourseStartStatus=" + strCourseStartStatus + ", categoriesList=" + categoriesList
				+ ", intChapterNum=" + intChapterNum + " courseModes = " + strCourseModes + " hasVerifyMode = " + hasVerifyMode + " strTagShow = " + strTagShow + " isVerifyActive=" + isVerifyActive +"]";
	}

	/**
	 * The accessors for strOriginUrl sit after toString, and the field is not printed there.
	 */
	public String getStrOriginUrl() {
		return strOriginUrl;
	}

	public void setStrOriginUrl(String strOriginUrl) {
		this.strOriginUrl = strOriginUrl;
	}
}
