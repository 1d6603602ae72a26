/*
 * Holds the gift course attached to a certificate purchase, as referenced from
 * VerifyCertificationDateBean. It keeps a course id, a name, the current and original price, two
 * thumbnail URLs and a preview. Values are stored and returned unchanged, and nothing relates
 * price to originPrice, so any saving shown to a user, such as 199.0 minus 99.0 giving 100.0, is
 * worked out by callers.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class VerifyGiftDataBean implements Serializable{
	private static final long serialVersionUID = 521444052748756375L;
	private String strCourseID;
	private double price;
	private double originPrice;
	private String strCredentialThumbnail;
	private String strCredentialSmallThumbnail;
	private String strName;
	private String strPreview;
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
	
	public double getOriginPrice() {
		return originPrice;
	}
	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	
	public String getStrPreview() {
		return strPreview;
	}
	public void setStrPreview(String strPreview) {
		this.strPreview = strPreview;
	}
	/**
	 * Runs when a VerifyCertificationDateBean is printed, so this text appears nested inside that
	 * bean's output; all seven fields are included.
	 */
	@Override
	public String toString() {
		return "VerifyGiftDataBean [strCourseID = " + strCourseID + ", price = " + price + ", originPrice = " + originPrice + ", strCredentialThumbnail = "
				+ strCredentialThumbnail + ", strCredentialSmallThubnail = " + strCredentialSmallThumbnail + ", strName = " + strName + ", strPreview ="+strPreview+"]";
	}
	
	
}
