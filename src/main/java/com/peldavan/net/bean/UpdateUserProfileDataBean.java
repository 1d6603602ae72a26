/*
 * Holds a user's profile values, among them name, phone number, email, avatar, gender, education
 * level, goals, year of birth and verification fields, together with a GetSigninStateBean
 * reference. Each field has a getter and a setter that store and return the value as given, with
 * no validation or copying.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class UpdateUserProfileDataBean implements Serializable{

	private static final long serialVersionUID = -182980296652692687L;
	private String strUserName;
	private String strPhoneNum;
	private String strUID;
	private String strMailingAddress;
	/**
	 * The only primitive field besides the serial id; it reads 0 when no year has been set.
	 */
	private int intYearOfBirth;
	private String strUniqueCode;
	private String strGoals;
	private String strName;
	private String strGender;
	private String strLevelOfEducation;
	private String strAvatar;
	private String strEmail;
	/**
	 * The verification status and verify data are plain strings here, and this class defines no
	 * set of allowed values for them.
	 */
	private String strVerivicationStatus;
	/**
	 * Because this class is Serializable, serializing an instance whose signinBean is set needs
	 * GetSigninStateBean to be serializable as well, or writeObject throws
	 * NotSerializableException.
	 */
	private GetSigninStateBean signinBean;
	private String strVerifyData;

	public String getStrVerifyData() {
		return strVerifyData;
	}

	public void setStrVerifyData(String strVerifyData) {
		this.strVerifyData = strVerifyData;
	}

	public GetSigninStateBean getSigninBean() {
		return signinBean;
	}

	/**
	 * Stores the reference as passed, so later changes made through the caller's object show up
	 * here too.
	 */
	public void setSigninBean(GetSigninStateBean signinBean) {
		this.signinBean = signinBean;
	}

	public String getStrVerivicationStatus() {
		return strVerivicationStatus;
	}

	public void setStrVerivicationStatus(String strVerivicationStatus) {
		this.strVerivicationStatus = strVerivicationStatus;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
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

	public int getIntYearOfBirth() {
		return intYearOfBirth;
	}

	public void setIntYearOfBirth(int intYearOfBirth) {
		this.intYearOfBirth = intYearOfBirth;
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

	public String getStrEmail() {
		return strEmail;
	}

	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}

	@Override
	public String toString() {
		// Prints thirteen of the fields; signinBean and strVerifyData are not in the output, so
		// they have to be read through their getters.
		return "UpdateUserProfileDataBean [strUserName=" + strUserName
				+ ", strPhoneNum=" + strPhoneNum + ", strUID=" + strUID
				+ ", strMailingAddress=" + strMailingAddress
				+ ", intYearOfBirth=" + intYearOfBirth + ", strUniqueCode="
				+ strUniqueCode + ", strGoals=" + strGoals + ", strName="
				+ strName + ", strGender=" + strGender
				+ ", strLevelOfEducation=" + strLevelOfEducation
				+ ", strAvatar=" + strAvatar + ", strEmail=" + strEmail
				+ ", strVerivicationStatus=" + strVerivicationStatus + "]";
	}

}
