/*
 * Holds six request values (an offset, a limit, an int timestamp, a show-categories string, a list
 * of category strings and a course type), each set through a plain accessor with no range checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCoursesRequestBean implements Serializable {

	private static final long serialVersionUID = -6445904474276036775L;

	private int intOffset;
	private int intLimit;
	/**
	 * Held as an int, so values above 2147483647 cannot be stored here; a long value would have to
	 * be narrowed first.
	 */
	private int intTimestamp;
	private String strShowCategories;
	private ArrayList<String> categoriesList;
	/**
	 * Starts at -1 rather than Java's default 0, so a request built without setIntCourseType
	 * carries -1.
	 */
	private int intCourseType = -1;

	public int getIntCourseType() {
		return intCourseType;
	}

	public void setIntCourseType(int intCourseType) {
		this.intCourseType = intCourseType;
	}

	public ArrayList<String> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoriesList(ArrayList<String> categoriesList) {
		this.categoriesList = categoriesList;
	}

	public int getIntOffset() {
		return intOffset;
	}

	public void setIntOffset(int intOffset) {
		this.intOffset = intOffset;
	}

	public int getIntLimit() {
		return intLimit;
	}

	public void setIntLimit(int intLimit) {
		this.intLimit = intLimit;
	}

	public int getIntTimestamp() {
		return intTimestamp;
	}

	public void setIntTimestamp(int intTimestamp) {
		this.intTimestamp = intTimestamp;
	}

	public String getStrShowCategories() {
		return strShowCategories;
	}

	public void setStrShowCategories(String strShowCategories) {
		this.strShowCategories = strShowCategories;
	}

	@Override
	public String toString() {
		// intCourseType is not printed.
		return "GetAllCoursesRequestBean [intOffset=" + intOffset + ", intLimit=" + intLimit + ", intTimestamp=" + intTimestamp + ", strShowCategories=" + strShowCategories + ", categoriesList=" + categoriesList + "]";
	}

}
