/*
 * Describes one recommendation entry by its id, its name and a tags string, as a serializable bean
 * with plain accessors.
 */
package com.peldavan.net.bean;

import java.io.Serializable;

public class GetCourseRecommendListBean  implements Serializable {
	private static final long serialVersionUID = -1673779077519491534L;
	private  String strRecommendID;
	private String strRecommendName;
	/**
	 * The tags are kept as one string, and nothing here splits them into separate tags.
	 */
	private String strRecommendTags;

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

	public String getStrRecommendTags() {
		return strRecommendTags;
	}

	public void setStrRecommendTags(String strRecommendTags) {
		this.strRecommendTags = strRecommendTags;
	}
	/**
	 * Concatenates the three fields in declaration order; any field that was never set prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "GetCourseRecommendListBean [strRecommendID=" + strRecommendID
				+ ", strRecommendName=" + strRecommendName
				+ ", strRecommendTags=" + strRecommendTags + "]";
	}
}
