/*
 * Holds one signed-in user's data as a plain serializable object: tokens with their scope and
 * expiry, profile fields such as name, contact details, birth year and education, verification
 * status and data, a sign-in state object and a points count. Each field is set and read only
 * through its own setter and getter, with no checks and no derived values. Nothing ties the token
 * fields to the profile fields, so whoever fills the bean decides which ones are present. toString
 * joins most fields into one line for logging.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class Oauth2DataBean implements Serializable{
	/**
	 * Fixed serialization version. Changing it makes instances written earlier fail to read back,
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 2103779258127841863L;
	private String strUserName;
	private String strPhoneNum;
	private String strName;
	private String strUID;
	private String strAccessToken;
	private String strScope;
	private String strRefreshToken;
	private String strGender;
	/**
	 * Expiry is kept as a string rather than a number, so callers must parse it before doing any
	 * arithmetic on it.
	 */
	private String strExpiresIN;
	private String strAvatar;
	/**
	 * Primitive int, so an unset birth year reads as 0 rather than null; callers must treat 0 as
	 * "not given".
	 */
	private int intYearOfBirth;
	private String strLevelOfEducation;
	private String strUniqueCode;
	private String strGoals;
	private String strMailingAddress;
	private String strEmail;
	private String strBindPassword;
	private String strVerificationStatus;
	private String strVerifyData;
	/**
	 * Serializing this bean also serializes the referenced sign-in state object, which must itself
	 * be serializable or writeObject throws NotSerializableException.
	 */
	private GetSigninStateBean signinBean;
	/**
	 * Defaults to 0 until set, which cannot be told apart from a real zero balance.
	 */
	private int points;// 积分

	public String getStrVerifyData() {
		return strVerifyData;
	}
	public void setStrVerifyData(String strVerifyData) {
		this.strVerifyData = strVerifyData;
	}
	public GetSigninStateBean getSigninBean() {
		return signinBean;
	}
	public void setSigninBean(GetSigninStateBean signinBean) {
		this.signinBean = signinBean;
	}
	public String getStrVerificationStatus() {
		return strVerificationStatus;
	}
	public void setStrVerificationStatus(String strVerificationStatus) {
		this.strVerificationStatus = strVerificationStatus;
	}
	public String getStrAccessToken() {
		return strAccessToken;
	}
	public void setStrAccessToken(String strAccessToken) {
		this.strAccessToken = strAccessToken;
	}
	public String getStrScope() {
		return strScope;
	}
	public void setStrScope(String strScope) {
		this.strScope = strScope;
	}
	public String getStrRefreshToken() {
		return strRefreshToken;
	}
	public void setStrRefreshToken(String strRefreshToken) {
		this.strRefreshToken = strRefreshToken;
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
	public String getStrGender() {
		return strGender;
	}
	public void setStrGender(String strGender) {
		this.strGender = strGender;
	}
	public String getStrExpiresIN() {
		return strExpiresIN;
	}
	public void setStrExpiresIN(String strExpiresIN) {
		this.strExpiresIN = strExpiresIN;
	}
	public String getStrAvatar() {
		return strAvatar;
	}
	public void setStrAvatar(String strAvatar) {
		this.strAvatar = strAvatar;
	}
	public int getIntYearOfBirth() {
		return intYearOfBirth;
	}
	public void setIntYearOfBirth(int intYearOfBirth) {
		this.intYearOfBirth = intYearOfBirth;
	}
	public String getStrLevelOfEducation() {
		return strLevelOfEducation;
	}
	public void setStrLevelOfEducation(String strLevelOfEducation) {
		this.strLevelOfEducation = strLevelOfEducation;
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
	public String getStrMailingAddress() {
		return strMailingAddress;
	}
	public void setStrMailingAddress(String strMailingAddress) {
		this.strMailingAddress = strMailingAddress;
	}
	public String getStrEmail() {
		return strEmail;
	}
	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}
	public String getStrBindPassword() {
		return strBindPassword;
	}
	public void setStrBindPassword(String strBindPassword) {
		this.strBindPassword = strBindPassword;
	}
	public String getStrName() {
		return strName;
	}
	public void setStrName(String strName) {
		this.strName = strName;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	@Override
	public String toString() {
		// The string leaves out strVerifyData and signinBean, so two beans that differ only in
		// those fields print the same.
		return "Oauth2DataBean [strUserName=" + strUserName + ", strPhoneNum="
				+ strPhoneNum + ", strUID=" + strUID + ", strAccessToken="
				+ strAccessToken + ", strGender=" + strGender
				+ ", strExpiresIN=" + strExpiresIN + ", strAvatar=" + strAvatar
				+ ", intYearOfBirth=" + intYearOfBirth
				+ ", strLevelOfEducation=" + strLevelOfEducation
				+ ", strUniqueCode=" + strUniqueCode + ", strGoals=" + strGoals
				+ ", strMailingAddress=" + strMailingAddress + ", strScope="
				+ strScope + ", strEmail=" + strEmail + ", strRefreshToken="
				+ strRefreshToken + ", strBindPassword=" + strBindPassword
				+ ", strName=" + strName + ", strVerificationStatus="
				+ strVerificationStatus + ", points=" + points + "]";
	}

}
