/*
 * Gathers the values for a user-name-and-password sign-in request: client ID and secret, user
 * name, password and a push channel. Each value is stored and returned as given.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class RequestOauthBean implements Serializable {
	/**
	 * A serialVersionUID only has to match across versions of the same class, so sharing this
	 * value with another bean affects neither.
	 */
	private static final long serialVersionUID = 2103779258127841863L;
	private String strClientID;
	private String strClientSecret;
	private String strUserName;
	private String strPassword;
	private String strPushChannel;
	
	public String getStrPushChannel() {
		return strPushChannel;
	}
	public void setStrPushChannel(String strPushChannel) {
		this.strPushChannel = strPushChannel;
	}
	public String getStrClientID() {
		return strClientID;
	}
	public void setStrClientID(String strClientID) {
		this.strClientID = strClientID;
	}
	public String getStrClientSecret() {
		return strClientSecret;
	}
	public void setStrClientSecret(String strClientSecret) {
		this.strClientSecret = strClientSecret;
	}
	
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrPassword() {
		return strPassword;
	}
	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	@Override
	public String toString() {
		// strPushChannel is not included in the string.
		return "RequestOauthBean [strClientID=" + strClientID
				+ ", strClientSecret=" + strClientSecret + ", strUserName="
				+ strUserName + ", strPassword=" + strPassword + "]";
	}

}
