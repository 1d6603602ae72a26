/*
 * Holds one course entry as a flat set of mutable fields, each with a plain getter and setter and
 * no validation, so any value, including null, is stored as given. Times, statuses and the payment
 * JSON are kept as raw Strings. The payment types exist both as a list and as JSON text, and
 * nothing keeps the two in step. The bean is Serializable, and its toString prints most fields for
 * logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursesListBean implements Serializable {

    /**
     * Explicit serialVersionUID of 1; Java serialization compares it on read, so changing it makes
     * instances written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String strCourseID;
    private String strOrg;
    private String strCourseNum;
    private String strCourseName;
    /**
     * Stored as an int and left at 0 when never set, as are intEnrollments and intCourseType.
     */
    private int intSerialized;
    private String strOwner;
    private String strStartTime;
    private String strEndTime;
    private String strEnrollmentStartTime;
    private String strEnrollmentEndTime;
    private String strThumbnail;
    private String strBigThumbnail;
    private String strOrgName;
    /**
     * Kept beside strPaymentTypeJson; setting one does not update the other, so callers that fill
     * one must fill the other themselves if both are read.
     */
    private ArrayList<String> paymentTypeList;
    private int intEnrollments;
    /**
     * Raw JSON text; this class never parses it.
     */
    private String strPaymentTypeJson;
    private String strEnrollStatus;
    private String strCourseStartStatus;
    private String strRecommendMsg;
    private String strCourseModes;
    private int intCourseType;


    private String strTagShow;  //共享课程标签的显示文字
    /**
     * Both flags default to false when never set.
     */
    private boolean hasVerifyMode;   //是否带付费认证
    /**
     * Because the field starts with "is", its accessors are isVerifyActive and setVerifyActive, so
     * bean-style tools see the property as verifyActive, while the flag above is exposed as
     * hasVerifyMode through isHasVerifyMode.
     */
    private boolean isVerifyActive;  //共享课程付费认证是否正在活动期内

    private String strOriginUrl;

    public String getStrOriginUrl() {
        return strOriginUrl;
    }

    public void setStrOriginUrl(String strOriginUrl) {
        this.strOriginUrl = strOriginUrl;
    }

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
     * The parameter name differs from the field, so the assignment needs no "this." prefix.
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

    public String getStrPaymentTypeJson() {
        return strPaymentTypeJson;
    }

    public void setStrPaymentTypeJson(String strPaymentTypeJson) {
        this.strPaymentTypeJson = strPaymentTypeJson;
    }

    public String getStrCourseID() {
        return strCourseID;
    }

    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }

    public String getStrOrg() {
        return strOrg;
    }

    public void setStrOrg(String strOrg) {
        this.strOrg = strOrg;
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

    /**
     * Returns the stored list itself, so changes made through the result change this bean; the
     * result is null if the list was never set.
     */
    public ArrayList<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getPaymentTypeList.
     */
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

    public void setStrCourseStartStatus(String strCourseStartStatus) {
        this.strCourseStartStatus = strCourseStartStatus;
    }

    public String getStrRecommendMsg() {
        return strRecommendMsg;
    }

    public void setStrRecommendMsg(String strRecommendMsg) {
        this.strRecommendMsg = strRecommendMsg;
    }

    @Override
    public String toString() {
        // Builds the string with "+" concatenation, so null fields print as "null" and the list
        // prints through ArrayList.toString. strBigThumbnail, strOriginUrl and intCourseType are
        // not included, and the last four entries use " name = " spacing instead of comma
        // separators.
        return "CoursesListBean [strCourseID=" + strCourseID + ", strOrg=" + strOrg + ", strCourseNum=" + strCourseNum + ", strCourseName=" + strCourseName + ", intSerialized=" + intSerialized
                + ", strOwner=" + strOwner + ", strStartTime=" + strStartTime + ", strEndTime=" + strEndTime + ", strEnrollmentStartTime=" + strEnrollmentStartTime + ", strEnrollmentEndTime="
                + strEnrollmentEndTime + ", strThumbnail=" + strThumbnail + ", strOrgName=" + strOrgName + ", intEnrollments=" + intEnrollments + ", paymentTypeList=" + paymentTypeList
                + ", strPaymentTypeJson=" + strPaymentTypeJson + ", strEnrollStatus=" + strEnrollStatus + ", strCourseStartStatus=" + strCourseStartStatus + ", strRecommendMsg=" + strRecommendMsg
                + " courseModes = " + strCourseModes + " hasVerifyMode = " + hasVerifyMode + " strTagShow = " + strTagShow + " isVerifyActive=" + isVerifyActive +" ]";
    }

}
