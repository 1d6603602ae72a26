/*
 * Wraps a total count and a list of UserCouponDataBean entries.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class UserCouponListDataBean implements Serializable{

	private static final long serialVersionUID = -4269835181063748225L;
	/**
	 * Stored separately from listCouponData, so it need not match the list's size; nothing here
	 * keeps the two in step.
	 */
	private int intTotal;
	private List<UserCouponDataBean> listCouponData;
	public int getIntTotal() {
		return intTotal;
	}
	public void setIntTotal(int intTotal) {
		this.intTotal = intTotal;
	}
	public List<UserCouponDataBean> getListCouponData() {
		return listCouponData;
	}
	public void setListCouponData(List<UserCouponDataBean> listCouponData) {
		this.listCouponData = listCouponData;
	}
	@Override
    public String toString() {
	    // The list prints through each element's own toString override; a null list prints as
	    // null.
	    return "UserCouponListDataBean[intTotal = " + intTotal + ", listCouponData = "
	            + listCouponData + "]";
    }
	
}
