/*
 * Describes one purchasable certificate course item: name, image, preview, course ID, start and
 * end times, original price, actual price and discount, a purchase-verified flag and an attached
 * gift. Because it implements CommonCertificateInterf as well as Serializable, it can be handled
 * through that shared type. Every member here just stores or returns a value.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class PaperCertificationDateBean implements CommonCertificateInterf,
		Serializable {
	private static final long serialVersionUID = -3494859193654032598L;

	/**
	 * Price, originPrice and preferential are stored separately. Nothing derives price as
	 * originPrice minus preferential, so whoever calls the setters must keep the three in step.
	 */
	private double preferential;//优惠
	private double price;// 实际的钱数
	private String strName;// 认证课程name
	private String strImageUrl;// 课程图像
	private double originPrice;// 原价
	private String strPreview;
	private String strCourseID;
	/**
	 * Start and end times are plain strings, so comparing or ordering them requires parsing first.
	 */
	private String strStart;// 开课时间
	private String strEnd;// 结束时间
	/**
	 * Defaults to false. The isPurchaseVerified/setPurchaseVerified pair gives the bean property
	 * the name "purchaseVerified".
	 */
	private boolean isPurchaseVerified;
	private VerifyGiftDataBean giftDataBean;
	
	
	public String getStrStart() {
		return strStart;
	}
	public void setStrStart(String strStart) {
		this.strStart = strStart;
	}
	public String getStrEnd() {
		return strEnd;
	}
	public void setStrEnd(String strEnd) {
		this.strEnd = strEnd;
	}
	public boolean isPurchaseVerified() {
		return isPurchaseVerified;
	}
	public void setPurchaseVerified(boolean isPurchaseVerified) {
		this.isPurchaseVerified = isPurchaseVerified;
	}
	public String getStrPreview() {
		return strPreview;
	}
	public void setStrPreview(String strPreview) {
		this.strPreview = strPreview;
	}
	public String getStrCourseID() {
		return strCourseID;
	}
	public void setStrCourseID(String strCourseID) {
		this.strCourseID = strCourseID;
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
	public String getStrImageUrl() {
		return strImageUrl;
	}
	public void setStrImageUrl(String strImageUrl) {
		this.strImageUrl = strImageUrl;
	}

	public double getOriginPrice() {
		return originPrice;
	}
	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	@Override
	public String toString() {
		// Prints every field except preferential.
		return "VerifyCertificationDateBean [strCourseID = " + strCourseID
				+ ", isPurchaseVerified = " + isPurchaseVerified
				+ ", price = " + price + ", strName = " + strName
				+ ", strImageUrl = " + strImageUrl + ", originPrice = "
				+ originPrice + ", strPreview = " + strPreview
				+ ", strStart = " + strStart + ", strEnd = " + strEnd 
				+ ", giftDataBean = " + giftDataBean + "]" ;
	}
	public double getPreferential() {
		return preferential;
	}
	public void setPreferential(double preferential) {
		this.preferential = preferential;
	}
	public VerifyGiftDataBean getGiftDataBean() {
		return giftDataBean;
	}
	public void setGiftDataBean(VerifyGiftDataBean giftDataBean) {
		this.giftDataBean = giftDataBean;
	}
	
	
}
