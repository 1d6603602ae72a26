/*
 * Describes one course entry of a knowledge map: identifiers, owning organization, display name
 * and number, a serial order value, course and enrollment time windows, and thumbnail URLs. It
 * also holds an enrollment count, type and mode flags, a tag and an origin URL. The class only
 * stores values and does no parsing, so time strings and URLs stay in whatever form the producer
 * supplied. Booleans and ints default to false and 0 until set, and every String starts as null.
 * Its explicit serialVersionUID of 1 keeps the stream identity fixed across field edits.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * 知识地图课程实体
 */
public class KnowledgemapCoursesBean implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay loadable after compatible changes such as adding a
     * field; incompatible changes such as altering a field's type still fail on reading.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 课程id
     */
    private String strCourseID;
    /**
     * 课程organization
     */
    private String strOrg;
    /**
     * 课程颁发机构名称
     */
    private String strOrgName;
    /**
     * 课程名
     */
    private String strCourseName;
    /**
     * 课程编号
     */
    private String strCourseNum;
    /**
     * 顺序号
     */
    private int intSerialized;
    /**
     * owner
     */
    private String strOwner;
    /**
     * 开始时间
     */
    private String strStartTime;
    /**
     * 结束时间
     */
    private String strEndTime;
    /**
     * 开始报名时间
     */
    private String strEnrollmentStartTime;
    /**
     * 报名停止时间
     */
    private String strEnrollmentEndTime;
    /**
     * 课程略缩图Url
     */
    private String strThumbnail;
    /**
     * 课程大图Url
     */
    private String strBigThumbnail;
    /**
     * 报名人数
     */
    private int intEnrollments;
    /**
     * 课程类型
     */
    private int intCourseType;
    /**
     * 课程类型:仅限 免费/认证 可能值为 [ audit | verified ]
     */
    private String   strCourseModes;
    /**
     * 是否有认证
     */
    private boolean  hasVerifyMode;
    /**
     * 是否认证激活
     */
    private boolean  isVerifyActive;
    /**
     * 精品课
     */
    private String  strTagShow;
    /**
     * MOOC原始地址
     */
    private String  strOriginUrl;
    
    
    /**
     * hasVerifyMode follows the boolean is-prefix rule, so its bean property is hasVerifyMode,
     * with isHasVerifyMode as its getter.
     */
    public boolean isHasVerifyMode() {
        return hasVerifyMode;
    }

    public void setHasVerifyMode(boolean hasVerifyMode) {
        this.hasVerifyMode = hasVerifyMode;
    }

    /**
     * The field is named isVerifyActive, but this getter and setVerifyActive expose it as the bean
     * property verifyActive. Mapping by field name and mapping by property name therefore see
     * different keys.
     */
    public boolean isVerifyActive() {
        return isVerifyActive;
    }

    public void setVerifyActive(boolean isVerifyActive) {
        this.isVerifyActive = isVerifyActive;
    }

    public String getStrTagShow() {
        return strTagShow;
    }

    public void setStrTagShow(String strTagShow) {
        this.strTagShow = strTagShow;
    }

    /**
     * Returns the mode string unchecked. Nothing here limits it to the two values in the field
     * note, so callers should tolerate other values or null.
     */
    public String getStrCourseModes() {
        return strCourseModes;
    }

    public void setStrCourseModes(String strCourseModes) {
        this.strCourseModes = strCourseModes;
    }

    /**
     * A bare int with no named constants in this class, so 0 means either never set or a supplied
     * 0.
     */
    public int getIntCourseType() {
        return intCourseType;
    }

    public void setIntCourseType(int intCourseType) {
        this.intCourseType = intCourseType;
    }

    public String getStrOrgName() {
        return strOrgName;
    }

    public void setStrOrgName(String strOrgName) {
        this.strOrgName = strOrgName;
    }
    /**
     * Defaults to 0, which cannot be told apart from a real count of zero.
     */
    public int getIntEnrollments() {
        return intEnrollments;
    }
    public void setIntEnrollments(int intEnrollments) {
        this.intEnrollments = intEnrollments;
    }
    public String getStrCourseNum() {
        return strCourseNum;
    }
    public void setStrCourseNum(String strCourseNum) {
        this.strCourseNum = strCourseNum;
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

    public String getStrCourseName() {
        return strCourseName;
    }

    public void setStrCourseName(String strCourseName) {
        this.strCourseName = strCourseName;
    }

    /**
     * This class never sorts by the order number, so ordering a list of entries is up to the
     * caller.
     */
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

    @Override
    public String toString() {
        // Lists most fields on one line for logging. Partway through, the separators change from
        // comma-separated name=value pairs to space-separated ones, so the text is meant for
        // reading, not parsing.
        return "KnowledgemapCoursesBean [strCourseID=" + strCourseID + ", strOrg=" + strOrg + ", strOrgName=" + strOrgName + ", strCourseName="
                + strCourseName + ", strCourseNum=" + strCourseNum + ", intSerialized=" + intSerialized + ", strOwner=" + strOwner + ", strStartTime="
                + strStartTime + ", strEndTime=" + strEndTime + ", strEnrollmentStartTime=" + strEnrollmentStartTime + ", strEnrollmentEndTime="
                + strEnrollmentEndTime + ", strThumbnail=" + strThumbnail +
                ", intEnrollments=" + intEnrollments + " courseModes = " + strCourseModes +
                " hasVerifyMode = " + hasVerifyMode + " strTagShow = " + strTagShow + " isVerifyActive=" + isVerifyActive +
                "]";
    }

    /**
     * Returned exactly as set, and null when no origin URL was supplied.
     */
    public String getStrOriginUrl() {
        return strOriginUrl;
    }

    public void setStrOriginUrl(String strOriginUrl) {
        this.strOriginUrl = strOriginUrl;
    }

}
