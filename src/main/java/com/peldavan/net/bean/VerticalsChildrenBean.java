/*
 * Describes one item inside a vertical: a display name, a source, English and Chinese track
 * values, a length, a video id and its quizzes as GetExerciseBean entries. VerticalsBean holds
 * these items in its child list, so serializing a vertical also serializes each child along with
 * its quiz list.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class VerticalsChildrenBean  implements Serializable{
	private static final long serialVersionUID = 6302967256719175534L;
	private String strDisplayName;
	private String strSource;
	private String strTrackEN;
	private String strTrackZH;
	/**
	 * A plain int that defaults to 0 when never set, so a length of zero cannot be told apart from
	 * an unset one.
	 */
	private int intLength;
	private String strVideoID;
	private List<GetExerciseBean> quizs;
	public List<GetExerciseBean> getQuizs() {
		return quizs;
	}
	public void setQuizs(List<GetExerciseBean> quizs) {
		this.quizs = quizs;
	}
	public String getStrDisplayName() {
		return strDisplayName;
	}
	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}
	public String getStrSource() {
		return strSource;
	}
	public void setStrSource(String strSource) {
		this.strSource = strSource;
	}
	public String getStrTrackEN() {
		return strTrackEN;
	}
	public void setStrTrackEN(String strTrackEN) {
		this.strTrackEN = strTrackEN;
	}
	public String getStrTrackZH() {
		return strTrackZH;
	}
	public void setStrTrackZH(String strTrackZH) {
		this.strTrackZH = strTrackZH;
	}
	public int getIntLength() {
		return intLength;
	}
	public void setIntLength(int intLength) {
		this.intLength = intLength;
	}
	public String getStrVideoID() {
		return strVideoID;
	}
	public void setStrVideoID(String strVideoID) {
		this.strVideoID = strVideoID;
	}
	/**
	 * Leaves out quizs, so two children that differ only in their quizzes print identically.
	 */
	@Override
	public String toString() {
		return "VerticalsChildrenBean [strDisplayName=" + strDisplayName
				+ ", strSource=" + strSource + ", strTrackEN=" + strTrackEN
				+ ", strTrackZH=" + strTrackZH + ", intLength=" + intLength
				+ ", strVideoID=" + strVideoID + "]";
	}
	
	
	
}
