/*
 * Stores, per user and platform, whether an account is bound, keying each row on the user ID
 * joined directly to the platform string. band and unBand both go through saveOne, which fills
 * this instance and inserts keyed on that unique column. isBang and the platform shortcuts read
 * the flag back through getOne.
 */
package com.peldavan.mobile.bean.table;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableBoundOAuthBean extends BaseDbBean {
    public static final String TABLE_NAME = "tab_bound_oauth";
    public static final String COLUMN_UNIQUE_KEY = "unique_key";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IS_BANG = "isBang";
    public static final String COLUMN_PLATFORM = "platform";

    @ColumnAnnotation(column = COLUMN_UNIQUE_KEY, info = "unique")
    public String unique;

    @ColumnAnnotation(column = COLUMN_UID)
    public String uid;

    @ColumnAnnotation(column = COLUMN_NAME)
    public String name;

    @ColumnAnnotation(column = COLUMN_IS_BANG, info = "Boolean")
    public boolean isBang;

    @ColumnAnnotation(column = COLUMN_PLATFORM)
    public String platform;

    /**
     * The key is a plain concatenation with no separator, so uid "42" and platform "qq" give
     * "42qq". This instance's fields are overwritten before the insert.
     */
    public boolean saveOne(final String uid, final String name, boolean isBang, final String platform) {
        this.unique = uid + platform;
        this.uid = uid;
        this.name = name;
        this.isBang = isBang;
        this.platform = platform;
        return insert(true, COLUMN_UNIQUE_KEY, unique);
    }

    /**
     * A user and platform pair with no stored row reads as not bound.
     */
    public boolean isBang(final String uid, final String platform) {
        TableBoundOAuthBean bean = getOne(uid, platform);
        if (bean == null) {
            return false;
        }
        return bean.isBang;
    }

    /**
     * Returns the first matching row, or null when none exists.
     */
    public TableBoundOAuthBean getOne(final String uid, final String platform) {
        List<TableBoundOAuthBean> list = query(null, "uid=? and platform=?", new String[]{uid, platform}, null, null, null);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Passes a fixed platform string; binding must use the same string or this lookup finds no
     * row.
     */
    public boolean isBangQQ(final String uid) {
        return this.isBang(uid, "qq");
    }

    public boolean isBangWeixin(final String uid) {
        return this.isBang(uid, "weixin");
    }

    public boolean isBangWeibo(final String uid) {
        return this.isBang(uid, "weibo");
    }

    public boolean band(final String uid, final String name, final String platform) {
        return this.saveOne(uid, name, true, platform);
    }

    /**
     * Keeps a row for the pair with an empty name and the flag false, rather than deleting it.
     */
    public boolean unBand(final String uid, final String platform) {
        return this.saveOne(uid, "", false, platform);
    }

    /**
     * Keyed by platform; if two rows share a platform, the one later in query order replaces the
     * earlier.
     */
    public Map<String, TableBoundOAuthBean> getAll(final String uid) {
        Map<String, TableBoundOAuthBean> map = new HashMap<>();
        List<TableBoundOAuthBean> beanList = query(null, "uid=? ", new String[]{uid}, null, null, null);
        TableBoundOAuthBean bean;
        for (int i = 0; i < beanList.size(); i++) {
            bean = beanList.get(i);
            map.put(bean.platform, bean);
        }
        return map;
    }

    /**
     * Passes no selection, so every row for every user is returned.
     */
    public List<TableBoundOAuthBean> getAll() {
        return query(null, null, null, null, null, null);
    }
}
