/*
 * Maps annotated fields of bean subclasses to rows of one SQLite table, reading and writing them
 * through reflection. Each query or write first calls database(), which opens the shared database
 * through DBUtils and creates or widens the table once per bean class, then runs the statement.
 * Query results are new instances of the caller's runtime class, filled by readRows. Field lists
 * are cached per class in COLUMNS, and listeners registered per table name in OBSERVERS are told
 * after a single-row insert, update or delete succeeds. rawQuery and execSql bypass database(),
 * and most SQLite failures become empty, false or zero results.
 */
package db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A row of a table in the app's SQLite database. The table is named by the bean's static
 * TABLE_NAME and holds one column for each field marked with @ColumnAnnotation, up the class chain
 * (private ones too), besides _id. It is created when the bean first reads or writes it.
 * Field values, the beans' placeholder strings among them, are stored and read back as they are.
 */
public class BaseDbBean implements Serializable {

    private static final long serialVersionUID = 6174629785412033815L;

    private static final String TAG = "BaseDbBean";

    /**
     * Primary key that database() puts in every table; readRows matches it in any case and stores
     * it in _id, not in an annotated field.
     */
    static final String COLUMN_ID = "_id";

    /** Row change notices (TableDataListener): a row inserted, deleted, updated. */
    static final int CHANGE_INSERT = 1;
    static final int CHANGE_DELETE = 2;
    static final int CHANGE_UPDATE = 3;

    /** The row id; -1 while the bean has no row. */
    public long _id = -1;

    /**
     * Cache for columns(): each bean class's annotated instance fields, built on first use and
     * never cleared. Two threads may both build a class's list and the last put wins, but both
     * lists hold the same fields.
     */
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<Class<?>, List<Field>>();
    /**
     * Keyed by table name, not bean class, so beans of different classes sharing a TABLE_NAME
     * notify the same listeners. Each list is copy-on-write, so notifyObservers can iterate while
     * listeners are added or removed.
     */
    private static final Map<String, List<TableDataListener>> OBSERVERS =
            new ConcurrentHashMap<String, List<TableDataListener>>();

    // ---------------------------------------------------------------- queries

    public ArrayList query(String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // A null limit reaches SQLiteDatabase.query as no LIMIT clause. An empty selection makes
        // doQuery match every row and drop the arguments.
        return doQuery(columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public ArrayList query(String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, int limit) {
        // The limit becomes the LIMIT text as written, e.g. 10 gives "10".
        return doQuery(columns, selection, selectionArgs, groupBy, having, orderBy, String.valueOf(limit));
    }

    /** The first row of the query, or null. */
    @SuppressWarnings("unchecked")
    public <T extends BaseDbBean> T querySingle(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Every matching row is read and built as a bean before the first is taken, so with
        // several matches the result depends on orderBy.
        ArrayList<BaseDbBean> rows = doQuery(columns, selection, selectionArgs, groupBy, having, orderBy, null);
        // Unchecked cast: rows are instances of this bean's runtime class, so T must be that class
        // or a supertype, or the caller gets a ClassCastException.
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /**
     * Joins srcTable and joinTable (this bean's table) and returns rows of this bean's class with
     * the given columns of joinTable. Each '?' of the selection is replaced by the next argument as
     * it is written, so an argument may name a column ("xt_course.courseID") or carry its own
     * quotes ("'12#1'").
     */
    public ArrayList uniteQuery(String srcTable, String joinTable, String[] columns,
            String selection, String[] selectionArgs) {
        // Offset and limit 0 leave out the LIMIT clause, so every joined row is returned.
        return uniteQuery(srcTable, joinTable, columns, selection, selectionArgs, null, 0, 0);
    }

    public ArrayList uniteQuery(String srcTable, String joinTable, String[] columns,
            String selection, String[] selectionArgs, String orderBy, int offset, int limit) {
        StringBuilder sql = new StringBuilder("SELECT ");
        // Without columns, every column of joinTable is selected, its _id among them, which
        // readRows puts in the bean's _id.
        if (columns == null || columns.length == 0) {
            sql.append(joinTable).append(".*");
        } else {
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                String column = columns[i];
                // A bare name is qualified with joinTable and aliased back to itself so the cursor
                // column keeps the annotated name; e.g. "title" with joinTable "lesson" becomes
                // "lesson.title AS title". A dotted name is used as written, and its cursor name
                // may not match any field.
                if (column.indexOf('.') < 0) {
                    sql.append(joinTable).append('.').append(column).append(" AS ").append(column);
                } else {
                    sql.append(column);
                }
            }
        }
        // Comma join: unless the selection ties the two tables together, every pair of rows comes
        // back.
        sql.append(" FROM ").append(srcTable).append(", ").append(joinTable);
        if (!TextUtils.isEmpty(selection)) {
            // The arguments are spliced into the text, and rawQuery below gets no bind arguments,
            // so each must already be valid SQL.
            sql.append(" WHERE ").append(spliceArgs(selection, selectionArgs));
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            // OFFSET is written only together with LIMIT; e.g. limit 20 and offset 40 give rows 41
            // to 60, while an offset with limit 0 is ignored.
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        ArrayList<BaseDbBean> rows = new ArrayList<BaseDbBean>();
        Cursor cursor = null;
        try {
            // database() runs first so joinTable exists with this class's columns; srcTable is not
            // created here.
            cursor = database().rawQuery(sql.toString(), null);
            // Only cursor columns whose names match this class's annotations are filled, so
            // columns taken from srcTable are usually dropped.
            readRows(cursor, rows);
        } catch (SQLException e) {
            Log.e(TAG, "uniteQuery failed: " + sql, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** Runs the SQL as written; null when it fails. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            // Goes straight to DBUtils, not database(), so this bean's table is not created or
            // widened first. The caller owns the returned cursor and must close it.
            return DBUtils.open().rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            Log.e(TAG, "rawQuery failed: " + sql, e);
            return null;
        }
    }

    public void execSql(String sql) throws SQLException {
        // No table check and no catch: a failing statement throws to the caller, and no listener
        // is told.
        DBUtils.open().execSQL(sql);
    }

    // ---------------------------------------------------------------- writes

    /** Adds this bean as a new row and keeps the new row's id. */
    public boolean insert() {
        // toValues never holds _id, because that field has no annotation, so SQLite assigns a
        // fresh id even when this bean already has one. SQLiteDatabase.insert reports failure,
        // e.g. a unique clash, as -1, but database() can still throw.
        long id = database().insert(tableName(), null, toValues());
        if (id == -1) {
            return false;
        }
        _id = id;
        // _id is set before listeners are told, so the bean they get carries its new id.
        notifyObservers(CHANGE_INSERT);
        return true;
    }

    /**
     * Writes this bean to the row whose keyColumn holds keyValue: that row is updated (and its id
     * taken) when replace is set, else left as it is; without such a row a new one is inserted.
     */
    public boolean insert(boolean replace, String keyColumn, String keyValue) {
        // Same lock as DBUtils.insertAll, so another keyed write can't insert the same key between
        // this look-up and the write; Java locks are reentrant, so being called from insertAll
        // does not block.
        synchronized (DBUtils.LOCK) {
            long id = -1;
            Cursor cursor = null;
            try {
                // In SQL, "= ?" never matches NULL, so a null key searches with IS NULL instead.
                String selection = keyValue == null ? keyColumn + " IS NULL" : keyColumn + " = ?";
                String[] args = keyValue == null ? null : new String[] { keyValue };
                // Only the first matching id is fetched; when several rows hold the key, only that
                // one is updated.
                cursor = database().query(tableName(), new String[] { COLUMN_ID }, selection, args,
                        null, null, null, "1");
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            } catch (SQLException e) {
                Log.e(TAG, "look-up in " + tableName() + " failed", e);
                // A failed look-up returns false without inserting anything.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (id == -1) {
                // No row has the key: a plain insert, which also sets _id and notifies.
                return insert();
            }
            if (!replace) {
                // The row exists and replace is off: the row stays, and this bean's _id is left as
                // it was.
                return false;
            }
            // Taking the found id points update() at that row, which then has every column
            // overwritten, the key column included.
            _id = id;
            return update();
        }
    }

    /** Writes every column of this bean to its row (by _id). */
    public boolean update() {
        int count;
        try {
            // toValues holds every annotated column, so null fields write NULL over stored values.
            count = database().update(tableName(), toValues(), COLUMN_ID + " = ?",
                    new String[] { String.valueOf(_id) });
        } catch (SQLException e) {
            Log.e(TAG, "update of " + tableName() + " failed", e);
            return false;
        }
        // With _id -1 (a bean never inserted or read) no row matches, so count is 0 and false
        // comes back with no notice.
        if (count <= 0) {
            return false;
        }
        notifyObservers(CHANGE_UPDATE);
        return true;
    }

    /** Deletes this bean's row (by _id). */
    public boolean delete() {
        int count;
        try {
            count = database().delete(tableName(), COLUMN_ID + " = ?",
                    new String[] { String.valueOf(_id) });
        } catch (SQLException e) {
            Log.e(TAG, "delete from " + tableName() + " failed", e);
            return false;
        }
        // An unsaved bean deletes nothing and returns false. After a delete, _id is not reset and
        // still holds the old id.
        if (count <= 0) {
            return false;
        }
        notifyObservers(CHANGE_DELETE);
        return true;
    }

    /** Deletes the rows matching the selection (all rows when it is null or ""); returns how many. */
    public int rawDelete(String selection, String[] selectionArgs) {
        // An empty selection deletes every row, and its arguments are dropped because there is no
        // '?' to bind them to. No listener hears of these deletions.
        boolean all = TextUtils.isEmpty(selection);
        try {
            return database().delete(tableName(), all ? null : selection, all ? null : selectionArgs);
        } catch (SQLException e) {
            Log.e(TAG, "delete from " + tableName() + " failed", e);
            return 0;
        }
    }

    /** Writes every column of this bean to the rows matching the selection; returns how many. */
    public int rawUpdate(String selection, String[] selectionArgs) {
        // With no column list every field is written, so null fields clear their columns in every
        // matching row.
        return rawUpdate(null, selection, selectionArgs);
    }

    /** Writes the named columns of this bean (every one when columns is null) to the rows matching the selection. */
    public int rawUpdate(String[] columns, String selection, String[] selectionArgs) {
        ContentValues values = toValues();
        if (columns != null) {
            // retainAll on the key-set view removes the other entries from the values themselves.
            // Names are matched exactly, case included, so "Title" does not keep "title".
            values.keySet().retainAll(Arrays.asList(columns));
        }
        // As in rawDelete, an empty selection means every row; no listener is told.
        boolean all = TextUtils.isEmpty(selection);
        try {
            return database().update(tableName(), values, all ? null : selection,
                    all ? null : selectionArgs);
        } catch (SQLException e) {
            Log.e(TAG, "update of " + tableName() + " failed", e);
            return 0;
        }
    }

    // ---------------------------------------------------------------- observers

    /** The listener hears of each row inserted, updated or deleted through a bean of this table. */
    public static void registerContentObserver(String tableName, TableDataListener listener) {
        // Unsynchronized fast path; the re-check under the lock stops two first registrations for
        // a table from each installing a list, which would lose one listener.
        List<TableDataListener> listeners = OBSERVERS.get(tableName);
        if (listeners == null) {
            synchronized (OBSERVERS) {
                listeners = OBSERVERS.get(tableName);
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<TableDataListener>();
                    OBSERVERS.put(tableName, listeners);
                }
            }
        }
        // A listener already held is not added again, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterContentObserver(String tableName, TableDataListener listener) {
        List<TableDataListener> listeners = OBSERVERS.get(tableName);
        if (listeners != null) {
            // Listeners are matched by equals; an emptied list stays in the map.
            listeners.remove(listener);
        }
    }

    private void notifyObservers(int type) {
        List<TableDataListener> listeners = OBSERVERS.get(tableName());
        if (listeners == null) {
            return;
        }
        for (TableDataListener listener : listeners) {
            // notifyChanged posts to each listener's handler and returns, so listeners run later
            // and see the bean as it is then, not as it was at the change.
            listener.notifyChanged(type, this);
        }
    }

    // ---------------------------------------------------------------- mapping

    String tableName() {
        try {
            // getField finds only public fields, inherited ones included, so a subclass without
            // its own TABLE_NAME uses its parent's; the null target reads the static value.
            return (String) getClass().getField("TABLE_NAME").get(null);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " has no TABLE_NAME", e);
        }
    }

    /**
     * The open database with this bean's table in it. A table that another bean of the same name
     * made first gets the columns it lacks (without their unique mark, which SQLite can't add), so
     * the check is made once for each bean class.
     */
    private SQLiteDatabase database() {
        // Opened before the check because DBUtils.open clears the created set when it reopens the
        // database, so a reopened file is checked again.
        SQLiteDatabase db = DBUtils.open();
        String table = tableName();
        // Keyed by bean class name, not table name, so each class sharing a table checks it once
        // for its own columns.
        if (DBUtils.isCreated(getClass().getName())) {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Set<String> declared = new HashSet<String>();
        for (Field field : columns(getClass())) {
            // Names are compared in lower case because SQLite column names ignore case; the first
            // field with a name, the subclass's own, sets the column's type.
            if (declared.add(field.getAnnotation(ColumnAnnotation.class).column().toLowerCase(Locale.US))) {
                sql.append(", ").append(columnDefinition(field, true));
            }
        }
        sql.append(')');
        // IF NOT EXISTS leaves an existing table untouched, so the steps below add the columns it
        // lacks.
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(name).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(getClass())) {
            String column = field.getAnnotation(ColumnAnnotation.class).column();
            // add is false for a name already present, including one this class declares twice, so
            // each missing column is added once; e.g. a table with _id and title and a bean with
            // an int level field gets "ADD COLUMN level INTEGER".
            if (existing.add(column.toLowerCase(Locale.US))) {
                // Without UNIQUE, since ADD COLUMN can't take a unique constraint; any default
                // also fills the rows already there.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnDefinition(field, false));
            }
        }
        // Marked only after every statement succeeded; if one throws, the class stays unmarked and
        // the next call tries again.
        DBUtils.setCreated(getClass().getName());
        return db;
    }

    /**
     * The SQL type follows the field's Java type, not the annotation's info, which is only
     * searched for "unique". E.g. a String field named "name" with info "text unique" and default
     * "none" gives "name TEXT UNIQUE DEFAULT 'none'"; a non-TEXT default is written unquoted.
     */
    private static String columnDefinition(Field field, boolean withUnique) {
        ColumnAnnotation column = field.getAnnotation(ColumnAnnotation.class);
        String type = sqlType(field.getType());
        StringBuilder definition = new StringBuilder(column.column()).append(' ').append(type);
        if (withUnique && column.info().toLowerCase(Locale.US).contains("unique")) {
            definition.append(" UNIQUE");
        }
        if (!TextUtils.isEmpty(column.defaultValue())) {
            definition.append(" DEFAULT ").append("TEXT".equals(type)
                    ? DatabaseUtils.sqlEscapeString(column.defaultValue()) : column.defaultValue());
        }
        return definition.toString();
    }

    private ArrayList<BaseDbBean> doQuery(String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        ArrayList<BaseDbBean> rows = new ArrayList<BaseDbBean>();
        boolean all = TextUtils.isEmpty(selection);
        Cursor cursor = null;
        try {
            // A null columns selects every column, so readRows fills _id and every matching field.
            cursor = database().query(tableName(), columns, all ? null : selection,
                    all ? null : selectionArgs, groupBy, having, orderBy, limit);
            readRows(cursor, rows);
        } catch (SQLException e) {
            Log.e(TAG, "query of " + tableName() + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    private void readRows(Cursor cursor, ArrayList<BaseDbBean> rows) {
        // Lowercased column name to the first field with that name, the subclass's own before a
        // superclass's.
        Map<String, Field> fields = new HashMap<String, Field>();
        for (Field field : columns(getClass())) {
            String name = field.getAnnotation(ColumnAnnotation.class).column().toLowerCase(Locale.US);
            if (!fields.containsKey(name)) {
                fields.put(name, field);
            }
        }
        // Names come from the cursor, so only selected columns are set; other fields keep what the
        // new instance's constructor gave them.
        String[] names = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            // A new instance of this bean's runtime class for each row; this bean itself is left
            // unchanged.
            BaseDbBean row = newRow();
            for (int i = 0; i < names.length; i++) {
                if (COLUMN_ID.equalsIgnoreCase(names[i])) {
                    row._id = cursor.getLong(i);
                    continue;
                }
                // Cursor columns with no matching field, e.g. from the other table of a join, are
                // skipped.
                Field field = fields.get(names[i].toLowerCase(Locale.US));
                if (field != null) {
                    readField(cursor, i, field, row);
                }
            }
            rows.add(row);
        }
    }

    private BaseDbBean newRow() {
        try {
            // Needs a no-argument constructor declared by the class itself; setAccessible lets a
            // private one be used.
            Constructor<? extends BaseDbBean> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make a row of " + getClass().getName(), e);
        }
    }

    private static void readField(Cursor cursor, int index, Field field, Object row) {
        try {
            Class<?> type = field.getType();
            // A String field is set even from NULL, becoming null; for other types NULL leaves the
            // constructor's value, since a primitive can't hold null.
            if (type == String.class) {
                field.set(row, cursor.getString(index));
            } else if (cursor.isNull(index)) {
                return;
            } else if (type == int.class || type == Integer.class) {
                field.set(row, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(row, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                // toValues stores booleans as 1 or 0; any non-zero value reads back as true.
                field.set(row, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(row, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(row, cursor.getDouble(index));
            } else if (type == short.class || type == Short.class) {
                // Other field types, which toValues stored as text, are not read back and keep the
                // constructor's value.
                field.set(row, cursor.getShort(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        // Fields come subclass first, and a name already put is skipped, so a subclass field hides
        // a superclass field of exactly the same name.
        for (Field field : columns(getClass())) {
            String column = field.getAnnotation(ColumnAnnotation.class).column();
            if (values.containsKey(column)) {
                continue;
            }
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // A null String or boxed field writes SQL NULL.
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Boolean) {
                // 1 or 0, matching the INTEGER type that sqlType gives booleans and readField's
                // non-zero test.
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof Short) {
                values.put(column, (Short) value);
            } else {
                // Any other type is stored as its toString text, in the TEXT column that sqlType
                // gives it.
                values.put(column, value.toString());
            }
        }
        return values;
    }

    /** The value of the bean's field for the column, as text (null when unset or absent). */
    String columnValue(String column) {
        for (Field field : columns(getClass())) {
            // Matches the column in any case and takes the first field found, the subclass's own
            // first.
            if (field.getAnnotation(ColumnAnnotation.class).column().equalsIgnoreCase(column)) {
                try {
                    Object value = field.get(this);
                    if (value instanceof Boolean) {
                        // Booleans give "1" or "0", the form toValues stores, so the text can
                        // serve as a selection argument for that column.
                        return (Boolean) value ? "1" : "0";
                    }
                    return value == null ? null : value.toString();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // An unknown column throws rather than yielding null, so a mistyped key column fails at
        // once.
        throw new IllegalArgumentException(getClass().getName() + " has no column " + column);
    }

    /** The annotated fields of the class and its superclasses, the class's own first. */
    static List<Field> columns(Class<?> cls) {
        // Cached per exact class, so each subclass builds its own list, superclass fields
        // included.
        List<Field> fields = COLUMNS.get(cls);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<Field>();
        // Stops before BaseDbBean, so _id and the constants here are never columns.
        for (Class<?> c = cls; c != null && c != BaseDbBean.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ColumnAnnotation.class)
                        && !Modifier.isStatic(field.getModifiers())) {
                    // Set once here so later get and set calls work on private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        COLUMNS.put(cls, fields);
        return fields;
    }

    private static String sqlType(Class<?> type) {
        // Booleans and every integral wrapper or primitive listed share INTEGER; types not listed,
        // char and byte among them, fall through to TEXT.
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class
                || type == Short.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** Replaces each '?' of the selection, in order, by the argument as it is written. */
    private static String spliceArgs(String selection, String[] args) {
        if (args == null || args.length == 0) {
            // With no arguments, the selection is used as written.
            return selection;
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < selection.length(); i++) {
            char ch = selection.charAt(i);
            // Each '?' takes the next argument until they run out, and later ones stay as written;
            // e.g. "a = ? AND b = ?" with {"x.id", "'3'"} gives "a = x.id AND b = '3'". A '?'
            // inside a quoted literal is replaced too.
            if (ch == '?' && next < args.length) {
                out.append(args[next++]);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }
}
