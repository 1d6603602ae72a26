package com.peldavan.net.bean;

import config.bean.ConfigBean;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import xtcore.utils.SystemUtils;

/**
 * Log record for a video error; toJson fixes the wire key names, so renaming fields here does not
 * change the payload.
 */
public class SimpleVideoLogBean implements Serializable {

	private static final long serialVersionUID = 2414267518866313349L;

	private int intQuality;
	private String strCCID;
//	ccid: the id of the video in cc
	private String strUrl;
	private String strErrorType;
//	code: error type
	private String strMessage;
//	message: error message
	private String strCourseID;
//	course_id: course's id
	private String strMobile = "android";
	/**
	 * Filled from ConfigBean when the bean is built, so a UUID set later in ConfigBean is not
	 * picked up by existing instances.
	 */
	private String strUUID = ConfigBean.getInstance().getStrUUID();
//	uuid: device's id
//	version: current app version
	private String strVersion = SystemUtils.getVersionName();

	private String strNet;
//	network: current network type

	public String toJson(){

		// Keys here are the payload contract; a null field is still put into the map, and how it
		// is written depends on JSONObject.
		HashMap<String,Object> mapVideoLog = new HashMap<String,Object>();

		mapVideoLog.put("quality",intQuality);
		mapVideoLog.put("ccid",strCCID);
		mapVideoLog.put("url",strUrl);
		mapVideoLog.put("code",strErrorType);
		mapVideoLog.put("message",strMessage);
		mapVideoLog.put("course_id",strCourseID);
		mapVideoLog.put("mobile",strMobile);
		mapVideoLog.put("uuid",strUUID);
		mapVideoLog.put("network",strNet);
		mapVideoLog.put("version",strVersion);

		// Serialisation is delegated to JSONObject; this method only chooses keys and values.
		return new JSONObject(mapVideoLog).toString();
	}

	public int getIntQuality() {
		return intQuality;
	}

	public void setIntQuality(int intQuality) {
		this.intQuality = intQuality;
	}

	public String getStrCCID() {
		return strCCID;
	}

	public void setStrCCID(String strCCID) {
		this.strCCID = strCCID;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public String getStrErrorType() {
		return strErrorType;
	}

	public void setStrErrorType(String strErrorType) {
		this.strErrorType = strErrorType;
	}

	public String getStrMessage() {
		return strMessage;
	}

	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public String getStrMobile() {
		return strMobile;
	}

	public void setStrMobile(String strMobile) {
		this.strMobile = strMobile;
	}

	public String getStrUUID() {
		return strUUID;
	}

	public void setStrUUID(String strUUID) {
		this.strUUID = strUUID;
	}

	public String getStrNet() {
		return strNet;
	}

	public void setStrNet(String strNet) {
		this.strNet = strNet;
	}

	public String getStrVersion() {
		return strVersion;
	}

	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}
}
