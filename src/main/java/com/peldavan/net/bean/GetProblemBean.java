/*
 * Serializable value object for one problem entry. It holds an id, a display name, a done count, a
 * URL, a quiz flag and a position, and its accessors store and return them without checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetProblemBean implements Serializable{

	/**
	 * A fixed id keeps previously serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = -6277921918046756498L;

	private String strID;
	
	private String strDisplayName;
	
	private int intProblemDone;
	
	private String strProblemUrl;
	
	private boolean isQuiz;
	
	private int position;
	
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

	public int getIntProblemDone() {
		return intProblemDone;
	}

	public void setIntProblemDone(int intProblemDone) {
		this.intProblemDone = intProblemDone;
	}

	public String getStrProblemUrl() {
		return strProblemUrl;
	}

	public void setStrProblemUrl(String strProblemUrl) {
		this.strProblemUrl = strProblemUrl;
	}

	/**
	 * For a boolean field, the getter is named isQuiz and the setter setQuiz, following the
	 * JavaBeans pattern.
	 */
	public boolean isQuiz() {
		return isQuiz;
	}

	public void setQuiz(boolean isQuiz) {
		this.isQuiz = isQuiz;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
