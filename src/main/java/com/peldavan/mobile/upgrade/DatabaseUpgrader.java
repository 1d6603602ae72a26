package com.peldavan.mobile.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.peldavan.mobile.util.PreferenceHelper;
import com.peldavan.mobile.util.Utils;

import db.utils.BaseDbBean;
import db.utils.ColumnAnnotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Brings the local tables to this version of the app at start-up. A table made by an older
 * version lacks the columns its bean has gained since; each missing column is added (empty in the
 * rows already stored), so those rows, the user's among them, stay as they are. Tables that don't exist yet are left to be made when first used. It runs once for
 * each app version.
 */
public class DatabaseUpgrader {

    private static final String TAG = "DatabaseUpgrader";

    /**
     * Preference key for the app version code the tables were last brought to; reading it falls
     * back to -1 when it was never written.
     */
    static final String KEY_DB_VERSION = "db_version";

    /**
     * The beans of the app's tables.
     */
    static final String[] TABLE_BEANS = {
            "com.peldavan.mobile.bean.newtable.TableBanner",
            "com.peldavan.mobile.bean.newtable.TableBound3Oauth",
            "com.peldavan.mobile.bean.newtable.TableCategory",
            "com.peldavan.mobile.bean.newtable.TableCategoryCourse",
            "com.peldavan.mobile.bean.newtable.TableCertification",
            "com.peldavan.mobile.bean.newtable.TableChapter",
            "com.peldavan.mobile.bean.newtable.TableCourse",
            "com.peldavan.mobile.bean.newtable.TableCourseCollect",
            "com.peldavan.mobile.bean.newtable.TableCourseSync",
            "com.peldavan.mobile.bean.newtable.TableCourseTeacher",
            "com.peldavan.mobile.bean.newtable.TableDownLoadOld",
            "com.peldavan.mobile.bean.newtable.TableDownload",
            "com.peldavan.mobile.bean.newtable.TableDownloadVideo",
            "com.peldavan.mobile.bean.newtable.TableKeywords",
            "com.peldavan.mobile.bean.newtable.TableKnowledgeFragement",
            "com.peldavan.mobile.bean.newtable.TableRecommendCourse",
            "com.peldavan.mobile.bean.newtable.TableSplash",
            "com.peldavan.mobile.bean.newtable.TableTeacher",
            "com.peldavan.mobile.bean.newtable.TableUpdate",
            "com.peldavan.mobile.bean.newtable.TableUser",
            "com.peldavan.mobile.bean.newtable.TableVerticalVideo",
            "com.peldavan.mobile.bean.newtable.TableVisitRecord",
            "com.peldavan.mobile.bean.table.TableBannerBean",
            "com.peldavan.mobile.bean.table.TableBoundOAuthBean",
            "com.peldavan.mobile.bean.table.TableCategoryBean",
            "com.peldavan.mobile.bean.table.TableCertifateBean",
            "com.peldavan.mobile.bean.table.TableChapterBean",
            "com.peldavan.mobile.bean.table.TableCourseCollectBean",
            "com.peldavan.mobile.bean.table.TableCourseEnrollBean",
            "com.peldavan.mobile.bean.table.TableCourseEnrollStatusBean",
            "com.peldavan.mobile.bean.table.TableCourseIntroBean",
            "com.peldavan.mobile.bean.table.TableCourseRecordBean",
            "com.peldavan.mobile.bean.table.TableCourseSimpleBean",
            "com.peldavan.mobile.bean.table.TableCourseSyncBean",
            "com.peldavan.mobile.bean.table.TableCourseTeacherBean",
            "com.peldavan.mobile.bean.table.TableCourseUpdateBean",
            "com.peldavan.mobile.bean.table.TableCourseWithCategoryBean",
            "com.peldavan.mobile.bean.table.TableDownloadBean",
            "com.peldavan.mobile.bean.table.TableHotCourseBean",
            "com.peldavan.mobile.bean.table.TableRecentCourseBean",
            "com.peldavan.mobile.bean.table.TableSplashBean",
            "com.peldavan.mobile.bean.table.TableTeacherBean",
            "com.peldavan.net.bean.MessageDataBean",
    };

    public void upgrade(Context context) {
        PreferenceHelper preferences = new PreferenceHelper(context, "preference");
        int appVersion = Utils.getAppVersionCode(context);
        // A missing key gives -1, which never equals a real version code, so a first run always
        // upgrades; for example, stored 41 with current 42 upgrades, and stored 42 returns at
        // once.
        if (preferences.getInt(KEY_DB_VERSION, -1) == appVersion) {
            return;
        }
        // Each bean needs a no-argument constructor for newInstance and must extend BaseDbBean. A
        // missing class, a failed cast or a SQL error is caught per bean, so the remaining tables
        // are still processed.
        for (String beanName : TABLE_BEANS) {
            try {
                Class<?> cls = Class.forName(beanName);
                upgradeTable((BaseDbBean) cls.newInstance());
            } catch (Exception e) {
                Log.w(TAG, "table of " + beanName + " not upgraded: " + e);
            }
        }
        // Written even when some beans failed above, so those tables are not tried again until the
        // version code changes.
        preferences.putInt(KEY_DB_VERSION, appVersion);
    }

    /**
     * Adds the columns of the bean that its table lacks; a table that does not exist is left.
     */
    void upgradeTable(BaseDbBean bean) throws Exception {
        // getField finds only public fields, including inherited ones, and get(null) requires
        // TABLE_NAME to be static; otherwise the exception reaches upgrade's catch.
        String table = (String) bean.getClass().getField("TABLE_NAME").get(null);
        Set<String> existing = new HashSet<>();
        // table_info yields one row per existing column, with its name in the "name" column, and
        // no rows at all for a table that does not exist.
        Cursor cursor = bean.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor == null) {
            return;
        }
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // Names are lowercased because SQLite column names ignore case, so a field whose
                // column differs from the table's only in case is not added twice.
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        // No rows means the table is not created yet; it is left alone here, and whenever it is
        // created it will have every column.
        if (existing.isEmpty()) {
            return;
        }
        // Walks from the bean class up through its superclasses, stopping before Object, so
        // columns declared in a base bean are checked too.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ColumnAnnotation column = field.getAnnotation(ColumnAnnotation.class);
                if (column == null || Modifier.isStatic(field.getModifiers())
                        || existing.contains(column.column().toLowerCase(Locale.US))) {
                    continue;
                }
                // No DEFAULT is given, so SQLite fills the new column with NULL in every row
                // already stored.
                String sql = "ALTER TABLE " + table + " ADD COLUMN " + column.column() + " " + sqlType(field);
                bean.execSql(sql);
                // Recording the new column stops a second field mapped to the same name, such as
                // one declared again in a superclass, from issuing a duplicate ALTER that SQLite
                // would reject.
                existing.add(column.column().toLowerCase(Locale.US));
                Log.i(TAG, sql);
            }
        }
    }

    /**
     * Maps a field's Java type to a SQLite column type: int, long, short, boolean and the boxed
     * Integer, Long and Boolean give INTEGER; float, double, Float and Double give REAL; any other
     * type, String included, gives TEXT. For example, a long timestamp becomes INTEGER.
     */
    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
