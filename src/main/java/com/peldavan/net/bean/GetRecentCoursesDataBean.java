/*
 * Holds one course record as the element type of GetRecentCoursesBean's list, with the same fields
 * and accessors as GetHotCoursesDataBean. Every field starts at its Java default and changes only
 * through its setter, which checks nothing. Strings for times and statuses are stored verbatim and
 * never parsed, and the payment list is shared by reference with whoever set it. toString joins
 * much of the state into one line for logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecentCoursesDataBean implements Serializable {

    /**
     * Assigns nothing, so every field keeps its default (null, 0 or false). Being explicit, it
     * remains after other constructors are added, which the implicit one would not.
     */
    public GetRecentCoursesDataBean(){

    }

    /**
     * Keep this value when adding fields so earlier serialized streams still read back; a
     * different value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 9078998964886496553L;
    /**
     * Both flags default to false. The accessors isVerifyActive and setVerifyActive give JavaBeans
     * introspection a property named verifyActive, while hasVerifyMode keeps its own name through
     * isHasVerifyMode.
     */
    private              boolean hasVerifyMode;
    private              boolean isVerifyActive;

    private String  strID;
    private String  strORG;
    private String  strCourseNum;
    /**
     * Stored as a raw int with no range check, and 0 until set.
     */
    private int     intSerialized;
    private String  strName;
    private String  strOwner;
    /**
     * The four time strings are kept exactly as received; nothing here orders or parses them, so
     * an end time earlier than its start is stored without complaint.
     */
    private String  strStartTime;
    private String  strEndTime;
    private String  strEnrollmentStartTime;
    private String  strEnrollmentEndTime;
    private String  strThumbnail;
    private String  strBigThumbnail;
    private String  strOrgName;
    private int     intEnrollments;
    private String  strEnrollStatus;
    private String  strCourseStartStatus;
    private String  strCourseModes;
    /**
     * The same list object passed to the setter is held here, not a copy.
     */
    private ArrayList<String> paymentTypeList;
    private String  strOriginUrl;
    private int     intCourseType;
    private String  strTagShow;

    public boolean isHasVerifyMode() {
        return hasVerifyMode;
    }

    public void setHasVerifyMode(boolean hasVerifyMode) {
        this.hasVerifyMode = hasVerifyMode;
    }

    public boolean isVerifyActive() {
        return isVerifyActive;
    }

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

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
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
     * Returns the held list itself, so callers that add or remove elements change this bean; null
     * until the setter runs.
     */
    public ArrayList<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    /**
     * Keeps the caller's reference, so the caller's later edits to that list show up here; null is
     * accepted and clears the field.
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

    @Override
    public String toString() {
        // Concatenation prints null fields as null and the payment list in ArrayList form, for
        // example [a, b]; from courseModes on, entries are separated by spaces, not commas.
        return "GetRecentCoursesDataBean [strID=" + strID + ", strORG="
                + strORG + ", strCourseNum=" + strCourseNum
                + ", intSerialized=" + intSerialized + ", strName=" + strName
                + ", strOwner=" + strOwner + ", strStartTime=" + strStartTime
                + ", strEndTime=" + strEndTime + ", strEnrollmentStartTime="
                + strEnrollmentStartTime + ", strEnrollmentEndTime="
                + strEnrollmentEndTime + ", strThumbnail=" + strThumbnail
                + ", strOrgName=" + strOrgName + ", intEnrollments="
                + intEnrollments + ", paymentTypeList=" + paymentTypeList
                + ", strEnrollStatus=" + strEnrollStatus
                + ", strCourseStartStatus=" + strCourseStartStatus
                + " courseModes = " + strCourseModes
                + " hasVerifyMode = " + hasVerifyMode
                + " strTagShow = " + strTagShow
                + " isVerifyActive=" + isVerifyActive
                + "]";
    }

    public String getStrOriginUrl() {
        return strOriginUrl;
    }

    public void setStrOriginUrl(String strOriginUrl) {
        this.strOriginUrl = strOriginUrl;
    }
}
