/*
 * Carries one honor record for a course: course identity, study and honor dates, issuing
 * organizations, image and download links, and credential fields. It is a mutable holder in which
 * each field is set and read through its own accessor, and nothing is validated or derived. All
 * dates are kept as strings exactly as supplied, so any parsing or comparison happens in the
 * calling code. The fixed serialVersionUID keeps serialized copies readable after compatible field
 * changes.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 荣誉card的json数据产生的bean
 */
public class HonorDataBean implements Serializable{

    
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -3809398151131954867L;
    
    /**
     * 课程id
     */
    private String strCourseID;
    /**
     * 课程名
     */
    private String strDisplayName;
    /**
     * 课程开始时间
     */
    private String strStudyStartTime;
    /**
     * 课程结束时间
     */
    private String strStudyEndTime;
    /**
     * 获取荣誉时间
     */
    private String strHonorDate;
    /**
     * 机构名
     */
    private ArrayList<String> honorOrgList;
    /**
     * 荣誉类型：证书、徽章、优秀
     */
    private String strHonorType;
    /**
     * 下载地址 
     */
    private String strDownloadUrl;
    /**
     * 徽章、优秀 图
     */
    private String strSrcUrl;
    /**
     * 徽章、优秀 标题
     */
    private String strAlt;
    /**
     * 课程图片
     */
    private String strThumbnail;
    /**
     * courseType is an int and reads 0 when never set. The credential fields below are strings and
     * stay null until set.
     */
    private int courseType;
    private String strCredentialID;
    private String strCredentialStatus;
    private String strCredentialFlowStatus;
    /**
     * Held as a String, not a boolean, so callers compare its text rather than test it directly.
     */
    private String isElectricApplied;
    
    
    
    
    public int getCourseType() {
        return courseType;
    }
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    public String getStrCredentialID() {
        return strCredentialID;
    }
    public void setStrCredentialID(String strCredentialID) {
        this.strCredentialID = strCredentialID;
    }
    public String getStrCredentialStatus() {
        return strCredentialStatus;
    }
    public void setStrCredentialStatus(String strCredentialStatus) {
        this.strCredentialStatus = strCredentialStatus;
    }
    public String getStrCredentialFlowStatus() {
        return strCredentialFlowStatus;
    }
    public void setStrCredentialFlowStatus(String strCredentialFlowStatus) {
        this.strCredentialFlowStatus = strCredentialFlowStatus;
    }

    /**
     * Because the return type is String, JavaBeans introspection does not treat this is-prefixed
     * method as a property getter. It is reached only by calling it by name.
     */
    public String isElectricApplied() {
        return isElectricApplied;
    }
    public void setElectricApplied(String isElectricApplied) {
        this.isElectricApplied = isElectricApplied;
    }
    public String getStrThumbnail() {
        return strThumbnail;
    }
    public void setStrThumbnail(String strThumbnail) {
        this.strThumbnail = strThumbnail;
    }
    public String getStrCourseID() {
        return strCourseID;
    }
    public void setStrCourseID(String strCourseID) {
        this.strCourseID = strCourseID;
    }
    public String getStrDisplayName() {
        return strDisplayName;
    }
    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }
    public String getStrStudyStartTime() {
        return strStudyStartTime;
    }
    public void setStrStudyStartTime(String strStudyStartTime) {
        this.strStudyStartTime = strStudyStartTime;
    }
    public String getStrStudyEndTime() {
        return strStudyEndTime;
    }
    public void setStrStudyEndTime(String strStudyEndTime) {
        this.strStudyEndTime = strStudyEndTime;
    }
    public String getStrHonorDate() {
        return strHonorDate;
    }
    public void setStrHonorDate(String strHonorDate) {
        this.strHonorDate = strHonorDate;
    }
    public ArrayList<String> getHonorOrgList() {
        return honorOrgList;
    }
    /**
     * Keeps the caller's list reference, so later additions or removals on that list also show up
     * here.
     */
    public void setHonorOrgList(ArrayList<String> honorOrgList) {
        this.honorOrgList = honorOrgList;
    }
    public String getStrHonorType() {
        return strHonorType;
    }
    public void setStrHonorType(String strHonorType) {
        this.strHonorType = strHonorType;
    }
    public String getStrDownloadUrl() {
        return strDownloadUrl;
    }
    public void setStrDownloadUrl(String strDownloadUrl) {
        this.strDownloadUrl = strDownloadUrl;
    }
    public String getStrSrcUrl() {
        return strSrcUrl;
    }
    public void setStrSrcUrl(String strSrcUrl) {
        this.strSrcUrl = strSrcUrl;
    }
    public String getStrAlt() {
        return strAlt;
    }
    public void setStrAlt(String strAlt) {
        this.strAlt = strAlt;
    }
    @Override
    public String toString() {
        // Builds a bracketed single-line summary for logging; null fields print as null, and the
        // organization list prints through the list's own toString.
        return "HonorDataBean [strCourseID=" + strCourseID
                + ", strDisplayName=" + strDisplayName + ", strStudyStartTime="
                + strStudyStartTime + ", strStudyEndTime=" + strStudyEndTime
                + ", strHonorDate=" + strHonorDate + ", honorOrgList="
                + honorOrgList + ", strHonorType=" + strHonorType
                + ", strDownloadUrl=" + strDownloadUrl + ", strSrcUrl="
                + strSrcUrl + ", strAlt=" + strAlt + ", strThumbnail="
                + strThumbnail + ", strCredentialID=" + strCredentialID
                + ",  strCredentialStatus=" + strCredentialStatus
                + ", strCredentialFlowStatus=" + strCredentialFlowStatus
                + ", isElectricApplied=" + isElectricApplied
                + ", isVerifiedCredential=" + "]";
    }
    
}
