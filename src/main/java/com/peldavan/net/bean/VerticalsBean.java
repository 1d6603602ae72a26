/*
 * Models one vertical section of a course with an id, a display name and an ordered list of
 * VerticalsChildrenBean entries.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VerticalsBean  implements Serializable{
	private static final long serialVersionUID = 3710234781858945378L;
	private String strID;
	private String strDisplayName;
	/**
	 * The field is declared as ArrayList, so the setter accepts only that type; the getter returns
	 * the stored list itself, so any change a caller makes to it shows up in this bean.
	 */
	private ArrayList<VerticalsChildrenBean> verticalsChildrenBeanList;

	
	public String getStrID() {
		return strID;
	}

	public void setStrID(String strID) {
		this.strID = strID;
	}

	public String getStrDisplayName() {
		return strDisplayName;
	}

	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}

	public ArrayList<VerticalsChildrenBean> getVerticalsChildrenBeanList() {
		return verticalsChildrenBeanList;
	}

	public void setVerticalsChildrenBeanList(
			ArrayList<VerticalsChildrenBean> verticalsChildrenBeanList) {
		this.verticalsChildrenBeanList = verticalsChildrenBeanList;
	}

	@Override
	public String toString() {
		return "VerticalsBean [strID=" + strID + ", strDisplayName="
				+ strDisplayName + ", verticalsChildrenBeanList="
				+ verticalsChildrenBeanList + "]";
	}
}
