/*
 * Holds one entry as six Strings (name, introduction, image URL, type, location and message). Each
 * has a plain getter and setter that store any value, null included, without checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetBannerListDataBean implements Serializable {

	private static final long serialVersionUID = -8832582201486543507L;

	private String strName;
	private String strIntroduction;
	private String strImgUrl;
	/**
	 * The type is a free String; nothing here restricts it to a fixed set of values.
	 */
	private String strType;
	private String strLocation;
	private String strMessage;

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrIntroduction() {
		return strIntroduction;
	}

	public void setStrIntroduction(String strIntroduction) {
		this.strIntroduction = strIntroduction;
	}

	public String getStrImgUrl() {
		return strImgUrl;
	}

	public void setStrImgUrl(String strImgUrl) {
		this.strImgUrl = strImgUrl;
	}

	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}

	public String getStrLocation() {
		return strLocation;
	}

	public void setStrLocation(String strLocation) {
		this.strLocation = strLocation;
	}

	public String getStrMessage() {
		return strMessage;
	}

	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}

	@Override
	public String toString() {
		// Prints under the prefix "GetBannersDataBean", not this class's name, and shows null
		// fields as "null".
		return "GetBannersDataBean [strName=" + strName + ", strIntroduction=" + strIntroduction + ", strImgUrl=" + strImgUrl + ", strType=" + strType + ", strLocation=" + strLocation + ", strMessage="
				+ strMessage + "]";
	}

}
