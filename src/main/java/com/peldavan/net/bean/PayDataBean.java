/*
 * Common contract for payment results: an order detail, a status setter, a success flag and a
 * platform code, plus two platform constants.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public interface PayDataBean extends Serializable {

	String getOrderDetail();
	
	public void setStrStatus(String strStatus);
	
	public boolean getResult();//false为失败，true成功

	public int getOrderPlatform();

	public static final int WEIXIN = 100;
	public static final int ALIPAY = 101;
}
