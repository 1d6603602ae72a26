/*
 * Carries the full detail record of one course as a serializable value object. It covers identity
 * and organisation, schedule and enrollment times kept as strings, media links, descriptive texts,
 * status flags and counters, and nested lists of chapters, questions, payment types and teachers.
 * Three of those lists have a sibling JSON string field, and each pair is stored independently, so
 * whoever fills the bean decides which one is set. No method validates or converts anything; each
 * accessor reads or writes one field, and unset fields keep the Java defaults of null, 0 or false.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCourseDetailDataBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6847416240708640840L;


    private String strID;
    private String strORG;
    private String strCourseNum;
    private String strName;
    private int intSerialized;
    private boolean isPaidOnly;
    private String strOwner;
    /**
     * Start, end and enrollment times are kept as strings exactly as supplied. Nothing here parses
     * or compares them, so any format or ordering check has to be done by the caller.
     */
    private String strStartTime;
    private String strEndTime;
    private String strEnrollmentStartTime;
    private String strEnrollmentEndTime;
    private String strThumbnail;
    private String strBigThumbnail;
    private String strSubtitle;
    private String strIntroVideo;

    private String strVideoThumbnail;
    private String strEffort;

    /**
     * The int counters here and below are stored as given with no range check, so a negative value
     * passes through unchanged.
     */
    private int intLength;
    private String strQuiz;
    private String strPrequisites;
    private String strAbout;
    private String strEnrollStatus, strCourseStartStatus;
    private String strIntroVideoCaption;
    /**
     * The parsed chapter list is never derived from strChapterListJson, nor the JSON from the
     * list, so the two can disagree if only one is set.
     */
    private ArrayList<CourseChapterBean> chaptersList;
    private String strChapterListJson;
    /**
     * The questions use the same unlinked pairing: qasList and qasListJson are set separately.
     */
    private ArrayList<CourseQasBean> qasList;
    private String qasListJson;
    private int intEnrollments;
    /**
     * Payment types are plain strings, paired with paymentTypeListJson in the same unlinked way.
     */
    private ArrayList<String> paymentTypeList;
    private String paymentTypeListJson;
    /**
     * Unlike chapters, questions and payment types, the teachers list has no JSON string
     * counterpart.
     */
    private ArrayList<GetCourseTeachersBean> teachersList;
    private int intCourseType;
    /**
     * These enrollment, credential and verification flags each default to false and change only
     * through their own setter.
     */
    private boolean isOptionalCourseEnrolled;
    private boolean isCredentialApplySucc;
    private boolean hasVerifyMode;
    private boolean isVerifyActive;
    private boolean verified;
    private String strTagShow;
    private String strCourseModes;

    private String strOriginUrl;

    /**
     * The two video-length counters are stored as given, and nothing checks that the learned
     * length stays within the total. A progress ratio computed from them must guard against a
     * total of 0; for example, 0 learned over 0 total would divide by zero.
     */
    private int totalVideoLength;
    private int learnedVideoLength;

    /**
     * The verified flag is separate from hasVerifyMode and isVerifyActive, and each of the three
     * is set on its own.
     */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * The accessors drop the field's "is" prefix, so JavaBeans introspection names this property
     * paidOnly even though the field is isPaidOnly.
     */
    public boolean isPaidOnly() {
        return isPaidOnly;
    }

    public void setPaidOnly(boolean isPaidOnly) {
        this.isPaidOnly = isPaidOnly;
    }

    public boolean isOptionalCourseEnrolled() {
		return isOptionalCourseEnrolled;
	}

	public void setOptionalCourseEnrolled(boolean isOptionalCourseEnrolled) {
		this.isOptionalCourseEnrolled = isOptionalCourseEnrolled;
	}

    public boolean isCredentialApplySucc() {
        return isCredentialApplySucc;
    }

    public void setCredentialApplySucc(boolean isCredentialApplySucc) {
		this.isCredentialApplySucc = isCredentialApplySucc;
	}

	/**
	 * Here the getter keeps the field's "has" prefix and adds "is" in front, which gives the
	 * property name hasVerifyMode.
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

	public void setVerifyActive(boolean isVerifyActive) {
		this.isVerifyActive = isVerifyActive;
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

	public String getStrChapterListJson() {
		return strChapterListJson;
	}

	public void setStrChapterListJson(String strChapterListJson) {
		this.strChapterListJson = strChapterListJson;
	}

	public String getQasListJson() {
		return qasListJson;
	}

	public void setQasListJson(String qasListJson) {
		this.qasListJson = qasListJson;
	}

	public String getPaymentTypeListJson() {
		return paymentTypeListJson;
	}

	public void setPaymentTypeListJson(String paymentTypeListJson) {
		this.paymentTypeListJson = paymentTypeListJson;
	}

	/**
	 * This static accessor returns the serial version constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getStrIntroVideoCaption() {
		return strIntroVideoCaption;
	}

	public void setStrIntroVideoCaption(String strIntroVideoCaption) {
		this.strIntroVideoCaption = strIntroVideoCaption;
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

	public String getStrSubtitle() {
		return strSubtitle;
	}

	public void setStrSubtitle(String strSubtitle) {
		this.strSubtitle = strSubtitle;
	}

	public String getStrIntroVideo() {
		return strIntroVideo;
	}

	public void setStrIntroVideo(String strIntroVideo) {
		this.strIntroVideo = strIntroVideo;
	}

	public String getStrVideoThumbnail() {
		return strVideoThumbnail;
	}

	public void setStrVideoThumbnail(String strVideoThumbnail) {
		this.strVideoThumbnail = strVideoThumbnail;
	}

	public String getStrEffort() {
		return strEffort;
	}

	public void setStrEffort(String strEffort) {
		this.strEffort = strEffort;
	}

	public int getIntLength() {
		return intLength;
	}

	public void setIntLength(int intLength) {
		this.intLength = intLength;
	}

	public String getStrQuiz() {
		return strQuiz;
	}

	public void setStrQuiz(String strQuiz) {
		this.strQuiz = strQuiz;
	}

	public String getStrPrequisites() {
		return strPrequisites;
	}

	public void setStrPrequisites(String strPrequisites) {
		this.strPrequisites = strPrequisites;
	}

	public String getStrAbout() {
		return strAbout;
	}

	public void setStrAbout(String strAbout) {
		this.strAbout = strAbout;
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
	 * Returns the stored list itself, not a copy, so any change the caller makes to it shows up in
	 * this bean.
	 */
	public ArrayList<CourseChapterBean> getChaptersList() {
		return chaptersList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list also
	 * change this bean; passing null clears it.
	 */
	public void setChaptersList(ArrayList<CourseChapterBean> chaptersList) {
		this.chaptersList = chaptersList;
	}

	public ArrayList<CourseQasBean> getQasList() {
		return qasList;
	}

	public ArrayList<GetCourseTeachersBean> getTeachersList() {
		return teachersList;
	}

	public void setTeachersList(ArrayList<GetCourseTeachersBean> teachersList) {
		this.teachersList = teachersList;
	}

	public void setQasList(ArrayList<CourseQasBean> qasList) {
		this.qasList = qasList;
	}

	public int getIntEnrollments() {
		return intEnrollments;
	}

	public void setIntEnrollments(int intEnrollments) {
		this.intEnrollments = intEnrollments;
	}

	/**
	 * Also returns the stored reference, which is null until setPaymentTypeList is called.
	 */
	public ArrayList<String> getPaymentTypeList() {
		return paymentTypeList;
	}

	public void setPaymentTypeList(ArrayList<String> paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}

    /**
     * Returns 0 both before the setter is called and when the total really is zero, so the two
     * cases cannot be told apart here.
     */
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

    /**
     * Builds the text by string concatenation: string fields are wrapped in single quotes, while
     * numbers, booleans and lists are not. Nested lists print through their elements' own
     * toString. An unset string shows as quoted null, so a bean with only strID set to c1 starts
     * GetCourseDetailDataBean{strID='c1', strORG='null', and its lists print as null without
     * quotes.
     */
    @Override
	public String toString() {
		return "GetCourseDetailDataBean{" +
				"strID='" + strID + '\'' +
				", strORG='" + strORG + '\'' +
				", strCourseNum='" + strCourseNum + '\'' +
				", strName='" + strName + '\'' +
				", intSerialized=" + intSerialized +
				", isPaidOnly=" + isPaidOnly +
				", strOwner='" + strOwner + '\'' +
				", strStartTime='" + strStartTime + '\'' +
				", strEndTime='" + strEndTime + '\'' +
				", strEnrollmentStartTime='" + strEnrollmentStartTime + '\'' +
				", strEnrollmentEndTime='" + strEnrollmentEndTime + '\'' +
				", strThumbnail='" + strThumbnail + '\'' +
				", strBigThumbnail='" + strBigThumbnail + '\'' +
				", strSubtitle='" + strSubtitle + '\'' +
				", strIntroVideo='" + strIntroVideo + '\'' +
				", strVideoThumbnail='" + strVideoThumbnail + '\'' +
				", strEffort='" + strEffort + '\'' +
				", intLength=" + intLength +
				", strQuiz='" + strQuiz + '\'' +
				", strPrequisites='" + strPrequisites + '\'' +
				", strAbout='" + strAbout + '\'' +
				", strEnrollStatus='" + strEnrollStatus + '\'' +
				", strCourseStartStatus='" + strCourseStartStatus + '\'' +
				", strIntroVideoCaption='" + strIntroVideoCaption + '\'' +
				", chaptersList=" + chaptersList +
				", strChapterListJson='" + strChapterListJson + '\'' +
				", qasList=" + qasList +
				", qasListJson='" + qasListJson + '\'' +
				", intEnrollments=" + intEnrollments +
				", paymentTypeList=" + paymentTypeList +
				", paymentTypeListJson='" + paymentTypeListJson + '\'' +
				", teachersList=" + teachersList +
				", intCourseType=" + intCourseType +
				", isOptionalCourseEnrolled=" + isOptionalCourseEnrolled +
				", isCredentialApplySucc=" + isCredentialApplySucc +
				", hasVerifyMode=" + hasVerifyMode +
				", isVerifyActive=" + isVerifyActive +
				", strTagShow='" + strTagShow + '\'' +
				", strCourseModes='" + strCourseModes + '\'' +
				", strOriginUrl='" + strOriginUrl + '\'' +
				", totalVideoLength=" + totalVideoLength +
				", learnedVideoLength=" + learnedVideoLength +
				'}';
	}
}
