/*
 * Carries one sequential's id, display name, due-date text, graded flag, watched percentage and
 * video length, plus a table of per-type counts. Counts go in through setSequentialType and come
 * out through getTypeQuatity or the two fixed-key shortcuts. Each of those turns a missing key
 * into 0. The other fields are plain setters and getters with no checks.
 */
package com.peldavan.net.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 章节list Bean
 */
public class ShowSequentialsBean implements Serializable {

	private static final long serialVersionUID = -525232583598991630L;

	private String strSequentialID;
	private String strDisplayName;
	private String strDuedate;
	private boolean isGraded;
	private double watched_percent;
	private int video_length;

	/**
	 * Created with the object, so the count getters can call get on it without a null check; only
	 * setSequentialType adds entries.
	 */
	private HashMap<String, Integer> mapType = new HashMap<String, Integer>();

	public String getStrSequentialID() {
		return strSequentialID;
	}

	public void setStrSequentialID(String strSequentialID) {
		this.strSequentialID = strSequentialID;
	}

	public String getStrDisplayName() {
		return strDisplayName;
	}

	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}

	public void setStrDuedate(String strDuedate) {
		this.strDuedate = strDuedate;
	}

	public String getStrDuedate() {
		return strDuedate;
	}

	public int getVideoQuatity() {

		// A missing key yields null, and the ternary turns that into 0 before unboxing; without
		// that test, unboxing a null Integer would throw NullPointerException.
		return mapType.get("video") == null ? 0 : mapType.get("video");
	}

	public int getProblemQuatity() {
		return mapType.get("problem") == null ? 0 : mapType.get("problem");
	}

	public int getTypeQuatity(String mapKey) {
		return mapType.get(mapKey) == null ? 0 : mapType.get(mapKey);
	}

	/**
	 * Replaces any earlier count for the same key: setSequentialType("video", 2) followed by
	 * setSequentialType("video", 5) makes getVideoQuatity() return 5, and getProblemQuatity()
	 * still returns 0.
	 */
	public void setSequentialType(String mapKey, int quatity) {
		mapType.put(mapKey, quatity);
	}

	public boolean isGraded() {
		return isGraded;
	}

	public void setGraded(boolean isGraded) {
		this.isGraded = isGraded;
	}

	public double getWatched_percent() {
		return watched_percent;
	}

	public void setWatched_percent(double watched_percent) {
		this.watched_percent = watched_percent;
	}

	public int getVideo_length() {
		return video_length;
	}

	public void setVideo_length(int video_length) {
		this.video_length = video_length;
	}

	@Override
	public String toString() {
		return "ShowSequentialsBean{" +
				"strSequentialID='" + strSequentialID + '\'' +
				", strDisplayName='" + strDisplayName + '\'' +
				", strDuedate='" + strDuedate + '\'' +
				", isGraded=" + isGraded +
				", watched_percent=" + watched_percent +
				", video_length=" + video_length +
				", mapType=" + mapType +
				'}';
	}
}
