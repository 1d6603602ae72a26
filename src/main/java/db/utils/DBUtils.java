package db.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.CustomApplication;
import config.bean.ConfigBean;

/**
 * The app's SQLite database, opened on first use with the application's context (or the one
 * ConfigBean holds), and writes of whole lists of beans.
 */
public class DBUtils {

    static final String DB_NAME = "app_data.db";

    /** Makes a look-up and the write that follows it one step (BaseDbBean.insert with a key). */
    static final Object LOCK = new Object();

    private static SQLiteDatabase database;
    private static Context openedWith;

    /** Beans, by class name, whose table is known to hold their columns in the open database. */
    private static final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

    static synchronized SQLiteDatabase open() {
        Context context = CustomApplication.context;
        if (context == null) {
            context = ConfigBean.getInstance().getContext();
        }
        if (database != null && database.isOpen() && context != openedWith) {
            database.close();
        }
        if (database == null || !database.isOpen()) {
            createdTables.clear();
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            openedWith = context;
        }
        return database;
    }

    static boolean isCreated(String table) {
        return createdTables.contains(table);
    }

    static void setCreated(String table) {
        createdTables.add(table);
    }

    /** Closes the database; the next use opens it again. */
    public static synchronized void dbClose() {
        if (database != null) {
            database.close();
            database = null;
        }
        createdTables.clear();
    }

    /** Inserts each bean as a new row in one transaction; returns how many were written. */
    public static long insertAll(List<? extends BaseDbBean> list) {
        return insertAll(list, null);
    }

    /**
     * Writes each bean to the row whose keyColumn holds the bean's own value of that column,
     * updating it or inserting a new one (plain inserts when keyColumn is null), in one
     * transaction; returns how many were written.
     */
    public static long insertAll(List<? extends BaseDbBean> list, String keyColumn) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        long count = 0;
        synchronized (LOCK) {
            SQLiteDatabase db = open();
            db.beginTransaction();
            try {
                for (BaseDbBean bean : list) {
                    boolean written = keyColumn == null ? bean.insert()
                            : bean.insert(true, keyColumn, bean.columnValue(keyColumn));
                    if (written) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return count;
    }

    /** Deletes each bean's row: by its keyColumn value, or by _id when keyColumn is null. */
    public static void deleteAll(List<? extends BaseDbBean> list, String keyColumn) {
        if (list == null) {
            return;
        }
        for (BaseDbBean bean : list) {
            if (keyColumn == null) {
                bean.delete();
            } else {
                bean.rawDelete(keyColumn + " = ?", new String[] { bean.columnValue(keyColumn) });
            }
        }
    }
}
