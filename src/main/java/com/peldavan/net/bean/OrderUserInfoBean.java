/*
 * Holds a user's verification flag together with Chinese and English names, as plain fields with
 * no logic.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class OrderUserInfoBean implements Serializable {
	private static final long serialVersionUID = 44765797826350502L;

	/**
	 * Defaults to false until setVerified is called. The isVerified/setVerified accessor pair
	 * gives the bean property the name "verified".
	 */
	private boolean isVerified;// 是否被认证
	private String strCnName;// 中文名
	private String strEnName;// 英文名
	
	public String getStrCnName() {
		return strCnName;
	}
	public void setStrCnName(String strCnName) {
		this.strCnName = strCnName;
	}
	public String getStrEnName() {
		return strEnName;
	}
	public void setStrEnName(String strEnName) {
		this.strEnName = strEnName;
	}
	@Override
	public String toString() {
		return "UserVerifyStatus [isVerified = " + isVerified +  
				", strCnName = " + strCnName + 
				", strEnName = " + strEnName + "]";
	}
	public boolean isVerified() {
		return isVerified;
	}
	public void setVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}


}
