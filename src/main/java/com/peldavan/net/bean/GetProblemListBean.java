/*
 * Serializable container that groups a list of GetProblemBean entries under chapter, course,
 * sequence and vertical ids plus a display name. The accessors store and return values without
 * copying or validation.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class GetProblemListBean implements Serializable{

	private static final long serialVersionUID = 4861957934418899205L;

	private String strChapterID;
	
	private String strCourseID;
	
	private String strSequenceID;
	
	private String strVerticalID;

	private String strDisplayName;
	
	/**
	 * The field is declared as the List interface. Serializing this object therefore succeeds only
	 * when the list assigned here is itself serializable.
	 */
	private List<GetProblemBean> listProblem;
	
	public String getStrChapterID() {
		return strChapterID;
	}

	public void setStrChapterID(String strChapterID) {
		this.strChapterID = strChapterID;
	}

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	public String getStrSequenceID() {
		return strSequenceID;
	}

	public void setStrSequenceID(String strSequenceID) {
		this.strSequenceID = strSequenceID;
	}

	public String getStrVerticalID() {
		return strVerticalID;
	}

	public void setStrVerticalID(String strVerticalID) {
		this.strVerticalID = strVerticalID;
	}

	public List<GetProblemBean> getListProblem() {
		return listProblem;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through this bean.
	 */
	public void setListProblem(List<GetProblemBean> listProblem) {
		this.listProblem = listProblem;
	}

	public String getStrDisplayName() {
		return strDisplayName;
	}

	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}
}
