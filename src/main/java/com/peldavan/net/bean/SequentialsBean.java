/*
 * Describes one item with an ID, a display name, a due date, a list of type strings and a list of
 * VerticalsBean entries. The getters return the stored ArrayLists themselves, so changes made
 * through them reach this bean. Both lists are null until set.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SequentialsBean implements Serializable{
	private static final long serialVersionUID = 3566007974818643033L;
	private String strID;
	private String strDisplayName;
	/**
	 * Declared as ArrayList rather than List, so the setters accept only ArrayList instances.
	 * Serializing also requires every VerticalsBean in the list to be serializable.
	 */
	private ArrayList<String> typeList;
	private ArrayList<VerticalsBean> verticalsBeanList;
	private String strDueDate;
	
	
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
	public ArrayList<String> getTypeList() {
		return typeList;
	}
	public void setTypeList(ArrayList<String> typeList) {
		this.typeList = typeList;
	}
	public ArrayList<VerticalsBean> getVerticalsBeanList() {
		return verticalsBeanList;
	}
	public void setVerticalsBeanList(ArrayList<VerticalsBean> verticalsBeanList) {
		this.verticalsBeanList = verticalsBeanList;
	}
	@Override
	public String toString() {
		// strDueDate does not appear in the string.
		return "SequentialsBean [strID=" + strID + ", strDisplayName="
				+ strDisplayName + ", typeList=" + typeList
				+ ", verticalsBeanList=" + verticalsBeanList + "]";
	}
	public String getStrDueDate() {
		return strDueDate;
	}
	public void setStrDueDate(String strDueDate) {
		this.strDueDate = strDueDate;
	}
	
	
}
