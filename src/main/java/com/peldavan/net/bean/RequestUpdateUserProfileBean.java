/*
 * Carries the fields a user may submit to update their profile, along with a verification code in
 * strValidate. Each value is stored as given; nothing here decides which fields are required or
 * checks the code.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class RequestUpdateUserProfileBean implements Serializable {
	private static final long serialVersionUID = 3676697218645398632L;

	private String strUserName;// 用户名
	private String strGender;// 性别，用户填写
	/**
	 * Primitive int, so a request built without a birth year holds 0, and nothing here can tell
	 * "not set" apart from 0.
	 */
	private int intYearOfBirth;
	private String strLevelOfEducation;// 学位
	private String strGoals;// 课程目的
	private String strMailingAddress;// 地址
	/**
	 * Email and phone number get no format check here.
	 */
	private String strEmail;
	private String strPhoneNum;
	private String strValidate;// 验证码
	
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrGender() {
		return strGender;
	}
	public void setStrGender(String strGender) {
		this.strGender = strGender;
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
	public String getStrPhoneNum() {
		return strPhoneNum;
	}
	public void setStrPhoneNum(String strPhoneNum) {
		this.strPhoneNum = strPhoneNum;
	}
	public String getStrValidate() {
		return strValidate;
	}
	public void setStrValidate(String strValidate) {
		this.strValidate = strValidate;
	}
	@Override
	public String toString() {
		// The string covers all nine fields.
		return "RequestUpdateUserProfileBean [strUserName=" + strUserName
				+ ", strGender=" + strGender + ", intYearOfBirth="
				+ intYearOfBirth + ", strLevelOfEducation="
				+ strLevelOfEducation + ", strGoals=" + strGoals
				+ ", strMailingAddress=" + strMailingAddress + ", strEmail="
				+ strEmail + ", strPhoneNum=" + strPhoneNum + ", strValidate="
				+ strValidate + "]";
	}
	
	

}
