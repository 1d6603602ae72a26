/*
 * Wraps a list of GetAllCoursesDataBean items together with an int total, both set independently
 * through plain accessors.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllCoursesBean implements Serializable {

	private static final long serialVersionUID = -2212416184885567121L;

	private ArrayList<GetAllCoursesDataBean> getAllCoursesDataBean;
	/**
	 * Not derived from the list: a total of 50 may sit beside a list of 10 items, and it stays 0
	 * if never set.
	 */
	private int intTotal;

	public ArrayList<GetAllCoursesDataBean> getGetAllCoursesDataBean() {
		return getAllCoursesDataBean;
	}

	public void setGetAllCoursesDataBean(ArrayList<GetAllCoursesDataBean> getAllCoursesDataBean) {
		this.getAllCoursesDataBean = getAllCoursesDataBean;
	}

	public int getIntTotal() {
		return intTotal;
	}

	public void setIntTotal(int intTotal) {
		this.intTotal = intTotal;
	}

	@Override
	public String toString() {
		return "GetAllCoursesBean [getAllCoursesDataBean=" + getAllCoursesDataBean + ", intTotal=" + intTotal + "]";
	}

}
