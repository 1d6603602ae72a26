/*
 * Gathers course data from several network response beans (all, hot, recent, detail, selected,
 * course list and knowledge-map courses) into one serializable shape, so the rest of the app
 * handles a single course type. Each converting constructor copies values through this class's
 * setters. Values a source does not supply keep Java defaults: null for the strings and the list,
 * 0 for the ints. A copy constructor duplicates another CourseBean, and
 * toGetSelectedCourseDataBean converts back to the selected-course form, writing the same 17
 * fields that the GetSelectedCourseDataBean constructor reads.
 */
package com.peldavan.mobile.bean;

import com.peldavan.net.bean.CoursesListBean;
import com.peldavan.net.bean.GetAllCoursesDataBean;
import com.peldavan.net.bean.GetCourseDetailDataBean;
import com.peldavan.net.bean.GetHotCoursesDataBean;
import com.peldavan.net.bean.GetRecentCoursesDataBean;
import com.peldavan.net.bean.GetSelectedCourseDataBean;
import com.peldavan.net.bean.KnowledgemapCoursesBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程信息的实体类， 获取所有课程，获取最近课程，获取热门课程，搜索课程的对象都转换到这个实体类
 */
public class CourseBean implements Serializable{

	/**
	 * Values are stored exactly as the sources give them; no constructor or setter checks, trims
	 * or converts them, so a null from a source stays null here.
	 */
	private String strID, strORG, strCourseNum, strName, strOwner;
	private int intSerialized, intEnrollments, intChapterNum;
	private String strStartTime, strEndTime, strEnrollmentStartTime, strEnrollmentEndTime, strThumbnail;
	private String strOrgName, strEnrollStatus, strCourseStartStatus;
	/**
	 * The setter stores the list it is given without copying, so this bean and whoever passed the
	 * list share one instance.
	 */
	private ArrayList<String> paymentTypeList;

	/**
	 * Leaves every field at its default (null or 0) until setters are called.
	 */
	public CourseBean(){

	}

	/**
	 * The all-courses source uses its own getter names, getStrCoursesID, getIntSerialiaed and
	 * getArrayPaymentType, for the id, serialized value and payment list. intChapterNum is not set
	 * and stays 0.
	 */
	public CourseBean(GetAllCoursesDataBean bean) {
		setStrID(bean.getStrCoursesID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialiaed());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getArrayPaymentType());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
	}

	/**
	 * Same mapping as the all-courses constructor, but with getStrID and getPaymentTypeList;
	 * intChapterNum stays 0.
	 */
	public CourseBean(GetHotCoursesDataBean bean) {
		setStrID(bean.getStrID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
	}

	/**
	 * Same field mapping as the hot-courses constructor; intChapterNum stays 0.
	 */
	public CourseBean(GetRecentCoursesDataBean bean) {
		setStrID(bean.getStrID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
	}

	/**
	 * Copies the same fields as the hot and recent constructors, except org name and chapter
	 * count.
	 */
	public CourseBean(GetCourseDetailDataBean bean) {
		setStrID(bean.getStrID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		// Org name is not read from the detail source; it is set to an empty string, so it is
		// non-null, unlike fields that a source does not supply.
		setStrOrgName("");
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
	}

	/**
	 * Apart from the copy constructor, this is the only source whose chapter count is carried
	 * over; every other converting constructor leaves intChapterNum at 0.
	 */
	public CourseBean(GetSelectedCourseDataBean bean) {
		setStrID(bean.getStrID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
		// setIntChapterNum is overridable, so when a subclass such as CourseEnrollBean is being
		// built, this call runs the subclass override before the subclass constructor body.
		setIntChapterNum(bean.getIntChapterNum());
	}
	
	/**
	 * Reads through the getters, so if the source is a subclass that overrides getIntChapterNum,
	 * the overridden value is copied. The payment list reference ends up shared by both beans.
	 */
	public CourseBean(CourseBean bean) {
		setStrID(bean.getStrID());
		setStrORG(bean.getStrORG());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());
		setIntChapterNum(bean.getIntChapterNum());
	}

	/**
	 * The course-list source names its fields getStrCourseID, getStrOrg and getStrCourseName.
	 * intChapterNum is not set and stays 0.
	 */
	public CourseBean(CoursesListBean bean) {
		setStrID(bean.getStrCourseID());
		setStrORG(bean.getStrOrg());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrCourseName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
		setPaymentTypeList(bean.getPaymentTypeList());
		setStrEnrollStatus(bean.getStrEnrollStatus());
		setStrCourseStartStatus(bean.getStrCourseStartStatus());

	}

	/**
	 * Only 13 fields are copied. The payment list, enroll status and course start status stay
	 * null, and intChapterNum stays 0.
	 */
	public CourseBean(KnowledgemapCoursesBean bean) {
		setStrID(bean.getStrCourseID());
		setStrORG(bean.getStrOrg());
		setStrCourseNum(bean.getStrCourseNum());
		setIntSerialized(bean.getIntSerialized());
		setStrName(bean.getStrCourseName());
		setStrOwner(bean.getStrOwner());
		setStrStartTime(bean.getStrStartTime());
		setStrEndTime(bean.getStrEndTime());
		setStrEnrollmentEndTime(bean.getStrEnrollmentEndTime());
		setStrEnrollmentStartTime(bean.getStrEnrollmentStartTime());
		setStrThumbnail(bean.getStrThumbnail());
		setStrOrgName(bean.getStrOrgName());
		setIntEnrollments(bean.getIntEnrollments());
	}

	/**
	 * Converts back to the selected-course form. paymentTypeList is carried over by reference.
	 */
	public GetSelectedCourseDataBean toGetSelectedCourseDataBean(){
		// Reads the fields directly rather than through the getters, so getter overrides in a
		// subclass are not consulted here.
		GetSelectedCourseDataBean bean = new GetSelectedCourseDataBean();
		bean.setStrID(strID);
		bean.setStrORG(strORG);
		bean.setStrCourseNum(strCourseNum);
		bean.setIntSerialized(intSerialized);
		bean.setStrName(strName);
		bean.setStrOwner(strOwner);
		bean.setStrStartTime(strStartTime);
		bean.setStrEndTime(strEndTime);
		bean.setStrEnrollmentEndTime(strEnrollmentEndTime);
		bean.setStrEnrollmentStartTime(strEnrollmentStartTime);
		bean.setStrThumbnail(strThumbnail);
		bean.setStrOrgName(strOrgName);
		bean.setIntEnrollments(intEnrollments);
		bean.setPaymentTypeList(paymentTypeList);
		bean.setStrEnrollStatus(strEnrollStatus);
		bean.setStrCourseStartStatus(strCourseStartStatus);
		bean.setIntChapterNum(intChapterNum);
		return bean;
	}
	
	public String getStrID() {
		return strID;
	}

	public void setStrID(String strID) {
		this.strID = strID;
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

	public int getIntSerialized() {
		return intSerialized;
	}

	public void setIntSerialized(int intSerialized) {
		this.intSerialized = intSerialized;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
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

	public int getIntEnrollments() {
		return intEnrollments;
	}

	public void setIntEnrollments(int intEnrollments) {
		this.intEnrollments = intEnrollments;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are visible through this
	 * bean.
	 */
	public ArrayList<String> getPaymentTypeList() {
		return paymentTypeList;
	}

	public void setPaymentTypeList(ArrayList<String> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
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

	/**
	 * Overridden by CourseEnrollBean, which keeps its own chapter count.
	 */
	public int getIntChapterNum() {
		return intChapterNum;
	}

	public void setIntChapterNum(int intChapterNum) {
		this.intChapterNum = intChapterNum;
	}

	public void setStrCourseStartStatus(String strCourseStartStatus) {
		this.strCourseStartStatus = strCourseStartStatus;
	}

	@Override
	public String toString() {
		// intChapterNum is not included in this text.
		return "CourseBean [strID=" + strID + ", strORG=" + strORG + ", strCourseNum=" + strCourseNum + ", intSerialized=" + intSerialized + ", strName="
				+ strName + ", strOwner=" + strOwner + ", strStartTime=" + strStartTime + ", strEndTime=" + strEndTime + ", strEnrollmentStartTime="
				+ strEnrollmentStartTime + ", strEnrollmentEndTime=" + strEnrollmentEndTime + ", strThumbnail=" + strThumbnail + ", strOrgName="
				+ strOrgName + ", intEnrollments=" + intEnrollments + ", paymentTypeList=" + paymentTypeList + ", strEnrollStatus=" + strEnrollStatus
				+ ", strCourseStartStatus=" + strCourseStartStatus + "]";
	}
}
