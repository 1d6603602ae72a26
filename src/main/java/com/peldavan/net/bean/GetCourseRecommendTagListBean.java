/*
 * Holds only the id and the name of a recommendation tag, with plain accessors and a toString that
 * prints both fields.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetCourseRecommendTagListBean  implements Serializable {
	private static final long serialVersionUID = -4584724435166762701L;
	private  String strRecommendID;
	private String strRecommendName;
	public String getStrRecommendID() {
		return strRecommendID;
	}
	public void setStrRecommendID(String strRecommendID) {
		this.strRecommendID = strRecommendID;
	}
	public String getStrRecommendName() {
		return strRecommendName;
	}
	public void setStrRecommendName(String strRecommendName) {
		this.strRecommendName = strRecommendName;
	}
	/**
	 * Fields that were never set print as null, so a fresh instance yields [strRecommendID=null,
	 * strRecommendName=null] after the class name.
	 */
	@Override
	public String toString() {
		return "GetCourseRecommendTagListBean [strRecommendID=" + strRecommendID
				+ ", strRecommendName=" + strRecommendName + "]";
	}

}
