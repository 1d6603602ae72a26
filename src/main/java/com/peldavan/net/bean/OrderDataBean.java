/*
 * Carries one order: its ID, status and nature, a delivery address, lists of electronic
 * certificates and coupons, a related coupon and several totals. The bean computes nothing. Each
 * total is stored exactly as set, so keeping the totals consistent with each other and with the
 * coupon list is the caller's job.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDataBean implements Serializable {
	private static final long serialVersionUID = 7722186279210318915L;

	private AddressDataBean addressData;// 地址信息
	private List<VerifyCertificationDateBean> listVerifyCertificates;// 智能证书（即电子证书）
	private List<UserCouponDataBean> listCoupons;// 优惠券
	private String strOrderID;// 订单ID
	/**
	 * The totals here and totalWithoutCoupon are independent doubles that default to 0.0, so an
	 * unset total cannot be told apart from a real zero.
	 */
	private double originTotal;// 未填优惠券的总价
	private double total;// 填优惠券后的总价
	private double totalPreferential;// 优惠券优惠钱数
	private String strNature;// 商品性质（是否是课程包）
	private double totalWithoutCoupon;
	/**
	 * Held apart from listCoupons; nothing here checks that this coupon is one of the listed ones.
	 */
	private UserCouponDataBean relatedCoupon;
	private String strStatus;//订单状态
	public String getStrNature() {
		return strNature;
	}

	public void setStrNature(String strNature) {
		this.strNature = strNature;
	}

	public String getStrOrderID() {
		return strOrderID;
	}

	public void setStrOrderID(String strOrderID) {
		this.strOrderID = strOrderID;
	}

	public AddressDataBean getAddressData() {
		return addressData;
	}

	public void setAddressData(AddressDataBean addressData) {
		this.addressData = addressData;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it or clearing it changes this
	 * order. It is null until the setter runs.
	 */
	public List<VerifyCertificationDateBean> getListVerifyCertificates() {
		return listVerifyCertificates;
	}

	public void setListVerifyCertificates(
			List<VerifyCertificationDateBean> listVerifyCertificates) {
		this.listVerifyCertificates = listVerifyCertificates;
	}

	public List<UserCouponDataBean> getListCoupons() {
		return listCoupons;
	}

	public void setListCoupons(List<UserCouponDataBean> listCoupons) {
		this.listCoupons = listCoupons;
	}

	public double getOriginTotal() {
		return originTotal;
	}

	public void setOriginTotal(double originTotal) {
		this.originTotal = originTotal;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotalPreferential() {
		return totalPreferential;
	}

	public void setTotalPreferential(double totalPreferential) {
		this.totalPreferential = totalPreferential;
	}

	@Override
	public String toString() {
		// Prints only nature, ID, address and the two lists; the totals, status and relatedCoupon
		// do not appear.
		return "OrderDataBean [strNature = " + strNature + ", strOrderID = "
				+ strOrderID + ", addressData = " + addressData
				+ ", listVerifyCertificates =" + listVerifyCertificates
				+ ", listPaperCertificates = , listCoupons = " + listCoupons + "]";
	}

	public double getTotalWithoutCoupon() {
		return totalWithoutCoupon;
	}

	public void setTotalWithoutCoupon(double totalWithoutCoupon) {
		this.totalWithoutCoupon = totalWithoutCoupon;
	}

	public UserCouponDataBean getRelatedCoupon() {
		return relatedCoupon;
	}

	public void setRelatedCoupon(UserCouponDataBean relatedCoupon) {
		this.relatedCoupon = relatedCoupon;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

}
