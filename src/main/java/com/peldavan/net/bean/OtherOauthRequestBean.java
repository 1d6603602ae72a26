/*
 * Gathers the values for a sign-in request that uses an account from another provider: client ID
 * and secret, the provider's user ID and access token, the provider name and a push channel. Each
 * field is stored and returned as given, with no validation.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class OtherOauthRequestBean implements Serializable {
	private static final long serialVersionUID = -2039952244067987724L;
	private String strClientID;
	private String strClientSecret;
	private String strUID;
	private String strAccessToken;
	/**
	 * A free-form string; nothing here limits which provider names are accepted.
	 */
	private String strProvider;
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
	public String getStrUID() {
		return strUID;
	}
	public void setStrUID(String strUID) {
		this.strUID = strUID;
	}
	
	public String getStrAccessToken() {
		return strAccessToken;
	}
	public void setStrAccessToken(String strAccessToken) {
		this.strAccessToken = strAccessToken;
	}
	public String getStrProvider() {
		return strProvider;
	}
	public void setStrProvider(String strProvider) {
		this.strProvider = strProvider;
	}
	/**
	 * The string includes every field except strPushChannel.
	 */
	@Override
	public String toString() {
		return "OtherOauthRequestBean [strClientID=" + strClientID
				+ ", strClientSecret=" + strClientSecret + ", strUID=" + strUID
				+ ", strAccessToken=" + strAccessToken + ", strProvider="
				+ strProvider + "]";
	}
	
	
}
