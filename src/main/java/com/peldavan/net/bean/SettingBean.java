/*
 * Maps a settings response holding a message text and a switch value, using a Gson field-name
 * mapping.
 */
package com.peldavan.net.bean;

import com.google.gson.annotations.SerializedName;

public class SettingBean {

	/**
	 * message : 请升级到最新的学堂应用
	 * switch : Y
	 */

	private String message;
	/**
	 * switch is a Java keyword, so the field is named switchX and SerializedName ties it to the
	 * JSON key "switch" for both reading and writing.
	 */
	@SerializedName("switch")
	private String switchX;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSwitchX() {
		return switchX;
	}

	public void setSwitchX(String switchX) {
		this.switchX = switchX;
	}
}
