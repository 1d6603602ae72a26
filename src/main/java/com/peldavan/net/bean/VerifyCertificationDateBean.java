/*
 * Describes one purchasable certificate for a course: its identifiers, name, image URLs and
 * pricing figures, an optional gift item, the buyer's order info and a nature string. Every
 * accessor stores or returns the field exactly as given, and nothing ties price, originPrice,
 * discount and preferential together by arithmetic. Default serialization also writes the
 * referenced VerifyGiftDataBean and OrderUserInfoBean, so both must be serializable or writing
 * this bean fails.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class VerifyCertificationDateBean implements CommonCertificateInterf,Serializable{
	private static final long serialVersionUID = -3494859193654032598L;
	private String strCourseID;
	/**
	 * discount is reachable under two property names: getDiscount/setDiscount and
	 * getIntDiscount/setIntDiscount all read or write this one double.
	 */
	private double discount;
	private double price;
	private String strName;
	private String strCredentialThumbnail;
	private double originPrice;
	private String strCredentialSmallThumbnail;
	private String strPreview;
	private double preferential;
	private String strCourseCover;
	private VerifyGiftDataBean giftDataBean;
	private OrderUserInfoBean userInfo;
	private String strNature;
	/**
	 * The boolean follows the bean is-prefix convention, so introspection exposes it as the
	 * property gift through isGift and setGift.
	 */
	private boolean isGift;
	
	
	public OrderUserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(OrderUserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getStrCredentialThumbnail() {
		return strCredentialThumbnail;
	}

	public void setStrCredentialThumbnail(String strCredentialThumbnail) {
		this.strCredentialThumbnail = strCredentialThumbnail;
	}

	public String getStrCredentialSmallThumbnail() {
		return strCredentialSmallThumbnail;
	}

	public void setStrCredentialSmallThumbnail(String strCredentialSmallThumbnail) {
		this.strCredentialSmallThumbnail = strCredentialSmallThumbnail;
	}

	public String getStrPreview() {
		return strPreview;
	}

	public void setStrPreview(String strPreview) {
		this.strPreview = strPreview;
	}

	public double getPreferential() {
		return preferential;
	}

	public void setPreferential(double preferential) {
		this.preferential = preferential;
	}

	public String getStrCourseCover() {
		return strCourseCover;
	}

	public void setStrCourseCover(String strCourseCover) {
		this.strCourseCover = strCourseCover;
	}

	public String getStrCourseID() {
		return strCourseID;
	}

	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
	}

	/**
	 * Despite the Int in its name, returns the same double as getDiscount without rounding;
	 * setting 0.85 through either setter makes both getters return 0.85.
	 */
	public double getIntDiscount() {
		return discount;
	}

	public void setIntDiscount(double intDiscount) {
		this.discount = intDiscount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}


	public double getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	

	/**
	 * Prints the identity, pricing, image and gift fields, with the gift shown through
	 * VerifyGiftDataBean.toString; userInfo, strNature and isGift do not appear in the text.
	 */
	@Override
	public String toString() {
		return "VerifyCertificationDateBean [strCourseID = " + strCourseID + ", discount = " + discount + ", price = "
				+ price + ", strName = " + strName + ", strCredentialThumbnail = " + strCredentialThumbnail
				+ ", originPrice = " + originPrice + ", strCredentialSmallThumbnail = " + strCredentialSmallThumbnail
				+ ", strPreview = " + strPreview + ", preferential = " + preferential + ", strCourseCover = "
				+ strCourseCover + ", giftDataBean = " + giftDataBean + "]";
	}

	public VerifyGiftDataBean getGiftDataBean() {
		return giftDataBean;
	}

	public void setGiftDataBean(VerifyGiftDataBean giftDataBean) {
		this.giftDataBean = giftDataBean;
	}

	public String getStrNature() {
		return strNature;
	}

	public void setStrNature(String nature) {
		this.strNature = nature;
	}

	public boolean isGift() {
		return isGift;
	}

	
	public void setGift(boolean isGift) {
		this.isGift = isGift;
	}

	
	
}
