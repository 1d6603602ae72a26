/*
 * Holds one splash entry's data as plain fields: a URL, a show period, start and end time strings,
 * a description, a location and a type. Nothing is parsed or checked, and every getter returns
 * what its matching setter last stored.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

/**
 * 启动图功能
 */
public class SplashDataBean implements Serializable {

	private static final long serialVersionUID = -8130161400272714629L;

	private String				strUrl;
	/**
	 * Reads 0 until setlShowPeriod is called; this class fixes no unit for it.
	 */
	private long				lShowPeriod;
	private String				startTime;
	private String				endTime;
	private String				strDescription;
	/**
	 * The only field with a starting value, so getStrLocation returns an empty string rather than
	 * null until a setter replaces it.
	 */
	private String				strLocation = "";
	private String				strType;

	public SplashDataBean() {
		super();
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

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public long getlShowPeriod() {
		return lShowPeriod;
	}

	public void setlShowPeriod(long lShowPeriod) {
		this.lShowPeriod = lShowPeriod;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	@Override
	public String toString() {
		return "SplashDataBean{" +
				"strUrl='" + strUrl + '\'' +
				", lShowPeriod=" + lShowPeriod +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", strDescription='" + strDescription + '\'' +
				", strLocation='" + strLocation + '\'' +
				", strType='" + strType + '\'' +
				'}';
	}
}
