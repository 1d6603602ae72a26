/*
 * Records visits by union key, storing a name, a type and the time of the save. saveOne copies a
 * VisitInfoBean into a fresh row and inserts it keyed on the union key column. findByUnionKey
 * reads a single row back by the same key.
 */
package com.peldavan.mobile.bean.newtable;

import com.peldavan.mobile.bean.VisitInfoBean;

import db.utils.ColumnAnnotation;

public class TableVisitRecord extends TableBase {
    public static final String COLUMN_UNION_KEY = "unionKey";
    public static final String COLUMN_VISIT_NAME = "name";
    public static final String COLUMN_LAST_VISIT_BY_NET = "lastVisit";
    public static final String COLUMN_TYPE = "type";
    public static final String TABLE_NAME = "xt_visit_record";

    @ColumnAnnotation(column = COLUMN_UNION_KEY, info = "unique")
    public String unionKey = "xtAndroidDB";

    @ColumnAnnotation(column = COLUMN_VISIT_NAME)
    public String name = "xtAndroidDB";

    @ColumnAnnotation(column = COLUMN_TYPE)
    public String type = "xtAndroidDB";

    /**
     * Epoch milliseconds from System.currentTimeMillis when saved through saveOne; -1 until set.
     */
    @ColumnAnnotation(column = COLUMN_LAST_VISIT_BY_NET, defaultValue = "-1", info = "LONG")
    public long lastVisit = -1;

    public String getUnionKey() {
        return unionKey;
    }

    public void setUnionKey(String unionKey) {
        this.unionKey = unionKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(long lastVisit) {
        this.lastVisit = lastVisit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TableVisitRecord [unionKey=" + unionKey + ", name=" + name
                + ", type=" + type + ", lastVisit=" + lastVisit + "]";
    }

    /**
     * Before querying, it overwrites this instance's unionKey with the argument as a side effect.
     * The result is whatever querySingle returns, cast to this type.
     */
    public TableVisitRecord findByUnionKey(String key) {
        this.unionKey = key;
        return (TableVisitRecord) querySingle(null, "unionKey=?", new String[]{this.unionKey}, null, null, null);
    }

    /**
     * Returns false for a null bean without touching the database. Otherwise the new row's key,
     * name and type come from the bean, and the instance this is called on is left unchanged.
     */
    public boolean saveOne(VisitInfoBean bean) {
        TableVisitRecord record = new TableVisitRecord();
        if (bean == null) {
            return false;
        }
        record.setUnionKey(bean.getUnionKey());
        record.setName(bean.getName());
        record.setType(bean.getType());
        record.setLastVisit(System.currentTimeMillis());
        return record.insert(true, COLUMN_UNION_KEY, record.getUnionKey());
    }
}
