/*
 * Holds one course record as a plain mutable value. Every field starts at its Java default (null,
 * 0 or false) and changes only through its paired setter, which checks nothing. No field is tied
 * to another, so times, counts and status strings are stored exactly as given, and any order
 * between start and end times is left to whoever fills the bean. Instances can be written to and
 * read back from Java object streams, and toString flattens much of the state into one line for
 * logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a public no-argument one; a bean starts empty and
 * is then filled field by field through the setters.
 */
public class GetHotCoursesDataBean implements Serializable {

    /**
     * Keep this value unchanged when adding fields so that streams written earlier still
     * deserialize; changing it makes reading those streams fail with InvalidClassException.
     */
    private static final long    serialVersionUID = 6268492699015773379L;
    /**
     * Both flags stay false until set. The second flag's accessors are isVerifyActive and
     * setVerifyActive, so JavaBeans-style introspection reports that property as verifyActive, not
     * by the field's own name.
     */
    private              boolean hasVerifyMode;
    private              boolean isVerifyActive;
    private String  strID;
    private String  strORG;
    private String  strCourseNum;
    private String  strName;
    private int     intSerialized;
    private String  strOwner;
    /**
     * The four time values are kept as strings exactly as received; the bean never parses or
     * compares them, so a malformed or empty value is stored without error.
     */
    private String  strStartTime;
    private String  strEndTime;
    private String  strEnrollmentStartTime;
    private String  strEnrollmentEndTime;
    private String  strThumbnail;
    private String  strBigThumbnail;
    private String  strOrgName;
    /**
     * Plain int with default 0, so a bean that was never filled cannot be told apart from one
     * whose value really is 0.
     */
    private int     intEnrollments;
    private String  strEnrollStatus;
    private String  strCourseStartStatus;
    private String  strCourseModes;
    private ArrayList<String> paymentTypeList;
    private String  strOriginUrl;
    private String  strTagShow;
    private int     intCourseType;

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

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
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
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean; returns null until setPaymentTypeList has been called.
     */
    public ArrayList<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here; passing null clears it.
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
        // Built by string concatenation, so null fields print as the word null and the payment
        // list prints through ArrayList.toString, for example [a, b]. From courseModes on, entries
        // are separated by spaces instead of commas.
        return "GetHotCoursesDataBean [strID=" + strID + ", strORG=" + strORG
                + ", strCourseNum=" + strCourseNum + ", strName=" + strName
                + ", intSerialized=" + intSerialized + ", strOwner=" + strOwner
                + ", strStartTime=" + strStartTime + ", strEndTime=" + strEndTime
                + ", strEnrollmentStartTime=" + strEnrollmentStartTime + ", strEnrollmentEndTime="
                + strEnrollmentEndTime + ", strThumbnail=" + strThumbnail + ", strOrgName="
                + strOrgName + ", intEnrollments=" + intEnrollments
                + ", paymentTypeList=" + paymentTypeList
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
