/*
 * Stores each user's third-party account binding state in the xt_bound_oauth table, keyed by
 * userID#platform, through BaseDbBean insert, query and update calls. The bound flag is kept as
 * the string "true" or "false". Rows come from convertData, fed either by older
 * TableBoundOAuthBean records in copyFromOld or by a network status bean. They are read by getOne,
 * getAll and isBoundPlatform, and bound and unBound change only the flag. Most lookups first write
 * userID, platform and unionKey into this instance, so its fields reflect the last call.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.mobile.bean.table.TableBoundOAuthBean;
import com.peldavan.mobile.util.Utils;
import com.peldavan.net.bean.OauthAccountStatusDataBean;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableBound3Oauth extends BaseDbBean implements Serializable {

	public static final String TABLE_NAME = "xt_bound_oauth";

	public static final String COLUMN_UNION_KEY = "unionKey";
	public static final String COLUMN_USER_ID = "userID";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_IS_BOUND = "isBound";
	public static final String COLUMN_PLATFORM = "platform";

	@ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
	public String unionKey = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_USER_ID)
	public String userID = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_NAME)
	public String name = "xtAndroidDB";
	/**
	 * Holds a string, not a boolean; the default placeholder is neither "true" nor "false", so
	 * isBound() returns false for it.
	 */
	@ColumnAnnotation(column = COLUMN_IS_BOUND)
	public String isBound = "xtAndroidDB";
	@ColumnAnnotation(column = COLUMN_PLATFORM)
	public String platform = "xtAndroidDB";// 绑定的平台

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey() {
		this.unionKey = userID + "#" + platform;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only the exact string "true" counts as bound; any other stored value, including the
	 * placeholder, gives false.
	 */
	public boolean isBound() {
		return isBound.equals("true");
	}

	public void setBound(boolean isBound) {
		if (isBound) {
			this.isBound = "true";
		} else {
			this.isBound = "false";
		}
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@Override
	public String toString() {
		return "TableBound3Oauth [unionKey=" + unionKey + ", userID=" + userID + ", name=" + name + ", isBound=" + isBound + ", platform=" + platform + "]";
	}

	/**
	 * 将oauth的数据结构，转换为成员变量。
	 */
	public void convertData(TableBoundOAuthBean data) {
		userID = data.uid;
		platform = data.platform;// 平台
		// Built in the same format as setUnionKey; for example uid "42" and platform "p1" give
		// "42#p1".
		unionKey = userID + "#" + platform;// 复合主键
		name = data.name;
		if (Utils.isNullString(data.isBang + "")) {
			isBound = "false";
		} else {
			this.setBound(data.isBang);
		}
	}

	public void convertData(String userID, String platform, OauthAccountStatusDataBean data) {
		this.userID = userID;
		this.platform = platform;
		this.setUnionKey();
		name = data.getStrName();
		if (Utils.isNullString(data.isBoolIsBind() + "")) {
			isBound = "false";
		} else {
			this.setBound(data.isBoolIsBind());
		}
	}

	/**
	 * Reads every old-table record and inserts each into this table by its key; nothing happens
	 * when the old list is null or empty, and the insert results are discarded.
	 */
	public void copyFromOld() {
		TableBoundOAuthBean ins = new TableBoundOAuthBean();
		List<TableBoundOAuthBean> oldDatas = ins.getAll();
		if (oldDatas != null && oldDatas.size() > 0) {
			for (int i = 0; i < oldDatas.size(); i++) {
				TableBoundOAuthBean one = oldDatas.get(i);
				this.convertData(one);
				this.insert(true, COLUMN_UNION_KEY, unionKey);
			}
		}
	}

	public int deleteAll() {
		return this.rawDelete("", new String[] {});
	}

	/**
	 * Sets this instance's userID, platform and key as a side effect before the lookup;
	 * querySingle's result may be null, which isBoundPlatform treats as not bound.
	 */
	public TableBound3Oauth getOne(String userID, String platform) {
		this.userID = userID;
		this.platform = platform;
		this.setUnionKey();
		return (TableBound3Oauth) querySingle(null, COLUMN_UNION_KEY + "=?   ", new String[] { unionKey }, null, null, null);
	}

	public boolean isBoundPlatform(String userID, String platform) {
		TableBound3Oauth obj = this.getOne(userID, platform);
		if (obj == null) {
			return false;
		} else {
			return obj.isBound();
		}
	}

	/**
	 * 得到某个userID的所有绑定
	 */
	public Map<String, TableBound3Oauth> getAll(String userID) {
		Map<String, TableBound3Oauth> ret = new HashMap<String, TableBound3Oauth>();
		List<TableBound3Oauth> datas = this.query(null, COLUMN_USER_ID + "=? ", new String[] { userID }, null, null, null);
		for (int i = 0; i < datas.size(); i++) {
			TableBound3Oauth item = datas.get(i);
			ret.put(item.platform, item);
		}
		return ret;
	}

	/**
	 * Sets isBound on this instance before rawUpdate, which writes only that column to the row
	 * whose key matches; the other fields in that row keep their stored values.
	 */
	public int unBound(String userID, String platform) {
		int ret = 0;
		this.isBound = "false";
		this.userID = userID;
		this.platform = platform;
		this.setUnionKey();
		ret = this.rawUpdate(new String[] { COLUMN_IS_BOUND }, COLUMN_UNION_KEY + "=?", new String[] { unionKey });
		return ret;
	}

	/**
	 * Mirrors unBound: it writes "true" to only the isBound column of the row whose key matches,
	 * and returns rawUpdate's result.
	 */
	public int bound(String userID, String platform) {
		int ret = 0;
		this.isBound = "true";
		this.userID = userID;
		this.platform = platform;
		this.setUnionKey();
		ret = this.rawUpdate(new String[] { COLUMN_IS_BOUND }, COLUMN_UNION_KEY + "=?", new String[] { unionKey });
		return ret;
	}
}
