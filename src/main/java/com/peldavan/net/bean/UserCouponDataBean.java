/*
 * Holds one coupon's values: an id, type strings, a par value, a description, activation and
 * expiry times as text, an image URL, a reason, and three flags for used, expired and valid.
 * Nothing here derives one field from another, so isExpired and isValid change only through their
 * setters, never from strExpiredAt.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class UserCouponDataBean implements Serializable{

	private static final long serialVersionUID = 2998054637491122792L;
	private String strID;
	private String strCtype;
	private String strPar;
	private String strDescrption;
	private boolean isUsed;
	private String strActivedAt;
	private String strExpiredAt;
	private boolean isExpired;
	private String strImageUrl;
	private String strMainType;
	private String strCTypeDesc;
	private String strReason;
	private boolean isValid;

	public String getStrID() {
		return strID;
	}
	/**
	 * Takes a String and writes strID, the same field that getStrID returns.
	 */
	public void setIntID(String strID) {
		this.strID = strID;
	}
	public String getStrCtype() {
		return strCtype;
	}
	public void setStrCtype(String strCtype) {
		this.strCtype = strCtype;
	}
	public String getStrPar() {
		return strPar;
	}
	public void setStrPar(String strPar) {
		this.strPar = strPar;
	}
	public String getStrDescrption() {
		return strDescrption;
	}
	public void setStrDescrption(String strDescrption) {
		this.strDescrption = strDescrption;
	}
	/**
	 * isStrUsed and setStrUsed read and write the boolean isUsed.
	 */
	public boolean isStrUsed() {
		return isUsed;
	}
	public void setStrUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}
	public String getStrActivedAt() {
		return strActivedAt;
	}
	public void setStrActivedAt(String strActivedAt) {
		this.strActivedAt = strActivedAt;
	}
	public String getStrExpiredAt() {
		return strExpiredAt;
	}
	public void setStrExpiredAt(String strExpiredAt) {
		this.strExpiredAt = strExpiredAt;
	}
	public boolean isExpired() {
		return isExpired;
	}
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public String getStrImageUrl() {
		return strImageUrl;
	}
	public void setStrImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}
	public String getStrCTypeDesc() {
		return strCTypeDesc;
	}
	public void setStrCTypeDesc(String strCTypeDesc) {
		this.strCTypeDesc = strCTypeDesc;
	}
	public String getStrMainType() {
		return strMainType;
	}
	public void setStrMainType(String strMainType) {
		this.strMainType = strMainType;
	}
	@Override
    public String toString() {
	    // Some output labels differ from field names: strID appears as intID, strDescrption as
	    // strDescription, strActivedAt as strActiveAt and strExpiredAt as strExpired; strReason
	    // and isValid are not printed.
	    return "UserCouponDataBean [intID = " + strID +
	    			", strCtype = " + strCtype +
	    			", strPar = " + strPar +
	    			", strDescription = " + strDescrption +
	    			", isUsed = " + isUsed +
	    			", strActiveAt = " + strActivedAt +
	    			", isExpired = " + isExpired +
	    			", strExpired = " + strExpiredAt +
	    			", strImageUrl = " + strImageUrl +
	    			", strMainType = " + strMainType +
	    			", strCTypeDesc = " + strCTypeDesc +"]";
    }
	public String getStrReason() {
		return strReason;
	}
	public void setStrReason(String strReason) {
		this.strReason = strReason;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
}
