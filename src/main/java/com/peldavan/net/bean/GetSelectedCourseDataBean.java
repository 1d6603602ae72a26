/*
 * Holds one course record as a mutable, serializable value object. Each field has a plain getter
 * and setter, and no method validates, converts or links one field to another. Callers fill the
 * object through the setters and read it back through the getters. toString renders every instance
 * field on one line, in an order that differs from the declaration order only at the end. Until a
 * setter runs, references stay null, numbers stay 0 and flags stay false.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable works here because every field is a primitive, a String or an ArrayList of String,
 * and each of those can be serialized too.
 */
public class GetSelectedCourseDataBean implements Serializable {
    /**
     * The value is set explicitly, so adding or removing fields keeps the stream identity the
     * same. Changing this number makes copies serialized earlier fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7379463992588673697L;
    private String strID;
    private String strORG;
    private String strName;
    private String strCourseNum;
    private int intSerialized;
    private int intChapterNum;
    private String strOwner;
    /**
     * Start, end and enrollment times are kept as raw strings. Nothing here parses or compares
     * them, so any ordering or range check must happen in the caller.
     */
    private String strStartTime;
    private String strEndTime;
    private String strEnrollmentStartTime;
    private String strEnrollmentEndTime;
    private String strThumbnail;
    private String strBigThumbnail;
    private String strOrgName;
    private int intEnrollments;
    private String strEnrollStatus;
    private String strCourseStartStatus;
    /**
     * The list is kept and handed out by reference: the setter stores the caller's list and the
     * getter returns that same object. A change made through either side therefore shows up in the
     * bean. It stays null until set.
     */
    private ArrayList<String> paymentTypeList;
    private String strMode;
    private String strVerified;
    private int intCourseType;
    private boolean isOptionalCourseEnrolled;//是否是已经选修的课程
    private boolean hasVerifyMode;
    private boolean isVerifyActive;
    private String strTagShow;
    private String strCourseModes;
    private String strOriginUrl;
    private String strLastEnter;

    /**
     * Under JavaBeans naming, this getter and setOptionalCourseEnrolled expose a property called
     * optionalCourseEnrolled, while the field keeps its is prefix. Code that binds by field name
     * and code that binds by accessor therefore see different names.
     */
    public boolean isOptionalCourseEnrolled() {
        return isOptionalCourseEnrolled;
    }

    public void setOptionalCourseEnrolled(boolean optionalCourseEnrolled) {
        isOptionalCourseEnrolled = optionalCourseEnrolled;
    }

    public String getStrLastEnter() {
        return strLastEnter;
    }

    public void setStrLastEnter(String strLastEnter) {
        this.strLastEnter = strLastEnter;
    }

    /**
     * Here the accessor pair yields the property name hasVerifyMode, which matches the field,
     * unlike the two is-prefixed flags.
     */
    public boolean isHasVerifyMode() {
        return hasVerifyMode;
    }

    public void setHasVerifyMode(boolean hasVerifyMode) {
        this.hasVerifyMode = hasVerifyMode;
    }

    /**
     * As with isOptionalCourseEnrolled, this accessor pair names the property verifyActive while
     * the field is named isVerifyActive.
     */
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

    public String getStrVerified() {
        return strVerified;
    }

    public void setStrVerified(String strVerified) {
        this.strVerified = strVerified;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * This field is declared among the accessors rather than with the other fields, and that
     * position has no effect on behavior. Nothing in the class ties this value to the size of
     * paymentTypeList or to any other count.
     */
    private int intTotal;

    public int getIntTotal() {
        return intTotal;
    }

    public void setIntTotal(int intTotal) {
        this.intTotal = intTotal;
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

    public int getIntChapterNum() {
        return intChapterNum;
    }

    public void setIntChapterNum(int intChapterNum) {
        this.intChapterNum = intChapterNum;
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

    public ArrayList<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setPaymentTypeList(ArrayList<String> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }

    public String getStrMode() {
        return strMode;
    }

    public void setStrMode(String strMode) {
        this.strMode = strMode;
    }

    /**
     * These are two independent counters that both start at 0. Nothing checks that
     * learnedVideoLength stays within totalVideoLength. A caller that computes learned over total
     * must handle a total of 0: on a fresh bean that is 0/0, and integer division by zero throws
     * ArithmeticException.
     */
    private int totalVideoLength;
    private int learnedVideoLength;

    public int getTotalVideoLength() {
        return totalVideoLength;
    }

    public void setTotalVideoLength(int totalVideoLength) {
        this.totalVideoLength = totalVideoLength;
    }

    public int getLearnedVideoLength() {
        return learnedVideoLength;
    }

    public void setLearnedVideoLength(int learnedVideoLength) {
        this.learnedVideoLength = learnedVideoLength;
    }

    public String getStrOriginUrl() {
        return strOriginUrl;
    }

    public void setStrOriginUrl(String strOriginUrl) {
        this.strOriginUrl = strOriginUrl;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, while numbers, flags and the list are not, so an
        // unset string prints as 'null' and looks the same as the text null. For example, a bean
        // with only strID set to c1 begins GetSelectedCourseDataBean{strID='c1', strORG='null'.
        // The list prints through its own toString, such as [a, b], or as null.
        return "GetSelectedCourseDataBean{" +
                "strID='" + strID + '\'' +
                ", strORG='" + strORG + '\'' +
                ", strName='" + strName + '\'' +
                ", strCourseNum='" + strCourseNum + '\'' +
                ", intSerialized=" + intSerialized +
                ", intChapterNum=" + intChapterNum +
                ", strOwner='" + strOwner + '\'' +
                ", strStartTime='" + strStartTime + '\'' +
                ", strEndTime='" + strEndTime + '\'' +
                ", strEnrollmentStartTime='" + strEnrollmentStartTime + '\'' +
                ", strEnrollmentEndTime='" + strEnrollmentEndTime + '\'' +
                ", strThumbnail='" + strThumbnail + '\'' +
                ", strBigThumbnail='" + strBigThumbnail + '\'' +
                ", strOrgName='" + strOrgName + '\'' +
                ", intEnrollments=" + intEnrollments +
                ", strEnrollStatus='" + strEnrollStatus + '\'' +
                ", strCourseStartStatus='" + strCourseStartStatus + '\'' +
                ", paymentTypeList=" + paymentTypeList +
                ", strMode='" + strMode + '\'' +
                ", strVerified='" + strVerified + '\'' +
                ", intCourseType=" + intCourseType +
                ", isOptionalCourseEnrolled=" + isOptionalCourseEnrolled +
                ", hasVerifyMode=" + hasVerifyMode +
                ", isVerifyActive=" + isVerifyActive +
                ", strTagShow='" + strTagShow + '\'' +
                ", strCourseModes='" + strCourseModes + '\'' +
                ", strOriginUrl='" + strOriginUrl + '\'' +
                ", strLastEnter='" + strLastEnter + '\'' +
                ", totalVideoLength=" + totalVideoLength +
                ", learnedVideoLength=" + learnedVideoLength +
                ", intTotal=" + intTotal +
                '}';
    }
}
