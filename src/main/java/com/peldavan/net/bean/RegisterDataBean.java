/*
 * Holds the profile collected for one user at registration, stored as given with no field
 * validated or required. Many of its fields overlap with the OAuth data bean, but the birth year
 * property here is spelled intYearOFBirth. Its accessors (getIntYearOFBirth) therefore differ, and
 * any code copying between the two beans must map that field by hand.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class RegisterDataBean implements Serializable {
	/**
	 * Fixed serialization version. Changing it breaks reading back instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = -6472110723912362785L;
	private String strUserName;
	private String strEmail;//邮箱地址
	private String strPhoneNum;
	private String strUID;
	private String strMailingAddress;//地址
	/**
	 * Primitive int, so an unset birth year reads as 0 rather than null.
	 */
	private int intYearOFBirth;
	private String strUniqueCode;
	private String strGoals;//课程目的
	private String strName;
	private String strGender;
	private String strLevelOfEducation;//学位
	private String strAvatar;//头像
	private String strBindPassword;//密码
	private String strVerificationStatus;
	
	public String getStrVerificationStatus() {
		return strVerificationStatus;
	}
	public void setStrVerificationStatus(String strVerificationStatus) {
		this.strVerificationStatus = strVerificationStatus;
	}
	public String getStrPhoneNum() {
		return strPhoneNum;
	}
	public void setStrPhoneNum(String strPhoneNum) {
		this.strPhoneNum = strPhoneNum;
	}
	public String getStrUID() {
		return strUID;
	}
	public void setStrUID(String strUID) {
		this.strUID = strUID;
	}
	public String getStrMailingAddress() {
		return strMailingAddress;
	}
	public void setStrMailingAddress(String strMailingAddress) {
		this.strMailingAddress = strMailingAddress;
	}
	public int getIntYearOFBirth() {
		return intYearOFBirth;
	}
	public void setIntYearOFBirth(int intYearOFBirth) {
		this.intYearOFBirth = intYearOFBirth;
	}
	public String getStrUniqueCode() {
		return strUniqueCode;
	}
	public void setStrUniqueCode(String strUniqueCode) {
		this.strUniqueCode = strUniqueCode;
	}
	public String getStrGoals() {
		return strGoals;
	}
	public void setStrGoals(String strGoals) {
		this.strGoals = strGoals;
	}
	public String getStrName() {
		return strName;
	}
	public void setStrName(String strName) {
		this.strName = strName;
	}
	public String getStrGender() {
		return strGender;
	}
	public void setStrGender(String strGender) {
		this.strGender = strGender;
	}
	public String getStrLevelOfEducation() {
		return strLevelOfEducation;
	}
	public void setStrLevelOfEducation(String strLevelOfEducation) {
		this.strLevelOfEducation = strLevelOfEducation;
	}
	public String getStrAvatar() {
		return strAvatar;
	}
	public void setStrAvatar(String strAvatar) {
		this.strAvatar = strAvatar;
	}
	public String getStrBindPassword() {
		return strBindPassword;
	}
	public void setStrBindPassword(String strBindPassword) {
		this.strBindPassword = strBindPassword;
	}
	
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	
	
	public String getStrEmail() {
		return strEmail;
	}
	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}
	@Override
	public String toString() {
		// The string includes all fourteen fields.
		return "RegisterDataBean [strUserName=" + strUserName + ", strEmail="
				+ strEmail + ", strPhoneNum=" + strPhoneNum + ", strUID="
				+ strUID + ", strMailingAddress=" + strMailingAddress
				+ ", intYearOFBirth=" + intYearOFBirth + ", strUniqueCode="
				+ strUniqueCode + ", strGoals=" + strGoals + ", strName="
				+ strName + ", strGender=" + strGender
				+ ", strLevelOfEducation=" + strLevelOfEducation
				+ ", strAvatar=" + strAvatar + ", strBindPassword="
				+ strBindPassword + ", strVerificationStatus="
				+ strVerificationStatus +"]";
	}
	
}
