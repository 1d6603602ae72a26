/*
 * Carries the result of an identity verification for one user, keyed by uid. It holds a status and
 * a message, plus the document type, number, Chinese name and English name that were checked. All
 * fields are strings stored through plain setters with no parsing or validation, and toString
 * prints all seven.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class UserVerifyStatusBean implements Serializable{

	private static final long serialVersionUID = 44765797826350502L;
	private String strVerifyStatus;
	private String strVerifyMsg;
	private String strType;
	private String strNumber;
	private String strCnName;
	private String strEnName;
	private String uid;
	
	
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getStrVerifyStatus() {
		return strVerifyStatus;
	}

	public void setStrVerifyStatus(String strVerifyStatus) {
		this.strVerifyStatus = strVerifyStatus;
	}

	public String getStrVerifyMsg() {
		return strVerifyMsg;
	}

	public void setStrVerifyMsg(String strVerifyMsg) {
		this.strVerifyMsg = strVerifyMsg;
	}

	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}

	public String getStrNumber() {
		return strNumber;
	}

	public void setStrNumber(String strNumber) {
		this.strNumber = strNumber;
	}

	public String getStrCnName() {
		return strCnName;
	}

	public void setStrCnName(String strCnName) {
		this.strCnName = strCnName;
	}

	public String getStrEnName() {
		return strEnName;
	}

	public void setStrEnName(String strEnName) {
		this.strEnName = strEnName;
	}

	/**
	 * Labels the text UserVerifyStatus rather than the class name and puts uid first; a field that
	 * was never set prints as the word null.
	 */
	@Override
	public String toString() {
		return "UserVerifyStatus [uid = " + uid +", strVerifyStatus = " + strVerifyStatus + ", strVerifyMsg = "
				+ strVerifyMsg + ", strType = " + strType + ", strNumber = " + strNumber + ", strCnName = " + strCnName
				+ ", strEnName = " + strEnName + "]";
	}
	
	
}
