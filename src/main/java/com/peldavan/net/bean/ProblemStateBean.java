/*
 * Holds a single verification flag, which stays false until setVerify is called.
 */
package com.peldavan.net.bean;

public class ProblemStateBean {
	private boolean isVerify;

	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}
	
}
