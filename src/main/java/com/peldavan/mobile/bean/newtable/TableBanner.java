/*
 * Persists banner entries in the xt_banner table through BaseDbBean's annotation-driven storage
 * and converts them to and from GetBannerListDataBean. One instance works as a reusable buffer:
 * saveAll overwrites its fields for each item and inserts them, findByPage queries rows by page
 * code and converts each back, and deleteByPage removes a page's rows. The unique key is derived
 * as location#type, so two banners with the same location and type share one key. After saveAll or
 * convertData, the instance's fields hold the last converted item.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.net.bean.GetBannerListDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableBanner extends BaseDbBean implements Serializable {

	public static final String TABLE_NAME = "xt_banner";

	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_IMG_URL = "imgURL";

	public static final String COLUMN_INTRODUCTION = "introduction";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_PAGE_CODE = "pageCode";

	/**
	 * Unique column filled by setUnionKey; for example location "home" and type "2" give "home#2".
	 * Every string field starts as the literal "xtAndroidDB" until convertData or a setter
	 * replaces it.
	 */
	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_NAME)
	public String name = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_LOCATION)
	public String location = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_TYPE)
	public String type = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_IMG_URL)
	public String imgURL = "xtAndroidDB";

	@ColumnAnnotation(column = COLUMN_INTRODUCTION)
	public String introduction = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_MESSAGE)
	public String message = "xtAndroidDB";
	/**
	 * Integer column; -1 is both the column default and the field default, so an unconverted
	 * instance does not match any real page code.
	 */
	@ColumnAnnotation(column = COLUMN_PAGE_CODE, defaultValue = "-1", info = "INTEGER")
	public int pageCode = -1;

	public String getUnionKey() {
		return unionKey;
	}

	/**
	 * Takes no argument and reads location and type, so it must run after both are set;
	 * convertData calls it last for that reason.
	 */
	public void setUnionKey() {
		this.unionKey = location + "#" + type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPageCode() {
		return pageCode;
	}

	public void setPageCode(int pageCode) {
		this.pageCode = pageCode;
	}

	@Override
	public String toString() {
		return "TableBanner [unionKey=" + unionKey + ", name=" + name + ", location=" + location + ", type=" + type + ", imgURL=" + imgURL + ", introduction=" + introduction
				+ ", message=" + message + ", pageCode=" + pageCode + "]";
	}

	/**
	 * Replaces every content field and the page code, then derives the key from the new location
	 * and type; nothing from a previously converted item survives.
	 */
	public void convertData(GetBannerListDataBean data, int pageCode) {
		this.pageCode = pageCode;
		name = data.getStrName();
		location = data.getStrLocation();
		type = data.getStrType();
		imgURL = data.getStrImgUrl();
		message = data.getStrMessage();
		introduction = data.getStrIntroduction();
		this.setUnionKey();
	}

	/**
	 * Only the six content fields are copied; pageCode and unionKey are not carried into the
	 * returned bean.
	 */
	public GetBannerListDataBean toGetBannerListDataBean() {
		GetBannerListDataBean ret = new GetBannerListDataBean();
		ret.setStrName(this.name);
		ret.setStrLocation(this.location);
		ret.setStrType(this.type);
		ret.setStrImgUrl(this.imgURL);
		ret.setStrMessage(this.message);
		ret.setStrIntroduction(this.introduction);
		return ret;
	}

	public int deleteByPage(int pageCode) {
		// The page code is bound as a string argument, for example 3 becomes "3", and rawDelete's
		// result is returned unchanged.
		return rawDelete(COLUMN_PAGE_CODE + "=?", new String[] { pageCode + "" });
	}

	/**
	 * 持久化banner列表
	 */
	public boolean saveAll(ArrayList<GetBannerListDataBean> dataList, int pageCode) {
		// Starts true and combines results with the non-short-circuit &, so every item is still
		// inserted after a failure, and the result is false if any insert returned false; an empty
		// list returns true.
		boolean ret = true;
		for (int i = 0; i < dataList.size(); i++) {
			GetBannerListDataBean item = dataList.get(i);
			this.convertData(item, pageCode);
			// The insert uses this.unionKey, which convertData has just recomputed for the current
			// item.
			ret = ret & this.insert(true, COLUMN_UNION_KEY, this.unionKey);
		}
		return ret;
	}

	public ArrayList<GetBannerListDataBean> findByPage(int pageCode) {
		// All rows for the page are fetched and converted in the order the query returns them; the
		// page code is not kept in the results.
		List<TableBanner> datas = this.query(null, COLUMN_PAGE_CODE + "=?", new String[] { pageCode + "" }, null, null, null);
		ArrayList<GetBannerListDataBean> ret = new ArrayList<GetBannerListDataBean>();
		for (int i = 0; i < datas.size(); i++) {
			TableBanner item = datas.get(i);
			ret.add(item.toGetBannerListDataBean());
		}
		return ret;
	}
}
