/*
 * Holds a list of XTdouDetailBean records together with two totals, total_point and total_count,
 * stored as separate ints and not computed from the list.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class XTdouListBean implements Serializable {

	private List< XTdouDetailBean> detailBeanList;
	/**
	 * Defaults to 0 when never set; because of the underscore names, the accessors are
	 * getTotal_point and getTotal_count.
	 */
	private int total_point;
	private int total_count;



	public List<XTdouDetailBean> getDetailBeanList() {
		return detailBeanList;
	}

	public void setDetailBeanList(List<XTdouDetailBean> detailBeanList) {
		this.detailBeanList = detailBeanList;
	}

	public int getTotal_point() {
		return total_point;
	}

	public void setTotal_point(int total_point) {
		this.total_point = total_point;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	@Override
	public String toString() {
		return "XTdouListBean{" +
				"detailBeanList=" + detailBeanList +
				", total_point=" + total_point +
				", total_count=" + total_count +
				'}';
	}
}
