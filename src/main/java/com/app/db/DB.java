/*
 * Wraps one shared SQLiteDatabase from DBHelper behind a lazily created singleton and maps Java
 * objects to rows by reflection. A column is written from, or read into, the public field of the
 * same name, and values are handled as strings. Table names default to the class's simple name.
 * Most helpers call open() first, so a closed handle is reopened, and they prefix a bare where
 * clause with "where ". The add, addTerm and addNumData variants return at once and do their
 * writes on background threads, chaining into one another.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.utils.StringUtils;
import com.app.utils.UtilsLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DB {
    private DBHelper dbHelper = null;
    private SQLiteDatabase db = null;

    /**
     * One instance is shared by every getInstance caller and is built from the first Context
     * passed; later Contexts are ignored.
     */
    private static DB mDb;

    private DB(Context context) {
        dbHelper = new DBHelper(context);
        // The writable handle is opened once here; open() replaces it only after it has been
        // closed.
        db = dbHelper.getWritableDatabase();
    }

    public static DB getInstance(Context context) {

        if (mDb == null) {
            mDb = new DB(context);
        }
        return mDb;
    }

    public void open() {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        // Closing the shared handle affects every user of the singleton. Methods that call open()
        // reopen it, while delete, updateData, getCursor, isDBExist and addNoThread use db as it
        // is.
        try {
            if (null != db) {
                db.close();
            }

        } catch (Exception e) {
        }

    }

    public long getCount(String tableName, String where) {
        long count = 0;
        open();

        if (StringUtils.isNullOrEmpty(where)) {
            where = "";
        } else {
            // The keyword is added only when the clause lacks the lowercase text "where". So both
            // "age>3" and "where age>3" give "select count(*) from T where age>3", and addNumData
            // relies on this by passing an already prefixed clause.
            if (where.indexOf("where") == -1) {
                where = "where " + where;
            }
        }

        Cursor cursor = db.rawQuery(
                "select count(*) from " + tableName + " " + where, null);
        // count(*) always yields exactly one row, so moveToFirst needs no check.
        cursor.moveToFirst();

        count = cursor.getLong(0);
        if(cursor!=null){
            cursor.close();
        }


        return count;
    }

    public long getCount(String tableName) {
        return getCount(tableName, "");
    }

    /**
     * The Class overloads use the simple class name as the table name, so the table must be named
     * after its model class.
     */
    public long getCount(Class<?> cls, String where) {
        return getCount(cls.getSimpleName(), where);
    }

    public long getCount(Class<?> cls) {
        return getCount(cls.getSimpleName(), "");
    }

    public void add(final Object obj, final String tableName) {
        // The insert runs on a new thread and the method returns immediately, so a read right
        // after add may not yet see the row.
        new Thread(new Runnable() {

            @Override
            public void run() {
                open();

                ContentValues contentValues = new ContentValues();

                // Selecting from the table is done only to get its column names; no row is read.
                // Each column with a public String field of the same name on obj is copied,
                // skipping _id and id so the database assigns the key. Missing, non-public or
                // non-String fields throw and are silently skipped, and null or empty values are
                // left out of the row.
                Cursor columnCursor = db.rawQuery("SELECT * FROM " + tableName
                        + " ", null);

                int columnCount = columnCursor.getColumnCount();
                for (int j = 0; j < columnCount; j++) {
                    String columnName = columnCursor.getColumnName(j);

                    try {
                        Field nameField = obj.getClass().getField(columnName);
                        if (!"_id".equals(columnName) && !"id".equals(columnName)) {
                            String name = (String) nameField.get(obj);

                            if (!StringUtils.isNullOrEmpty(name))
                                contentValues.put(columnName, name);
                        }


                    } catch (Exception e) {
                    }
                }
                if (null != columnCursor){
                    columnCursor.close();
                }


                if (tableName.length() > 0) {

                    db.insert(tableName, "", contentValues);

                }

            }
        }).start();

    }

    /**
     * Uses the same mapping as add but runs on the caller's thread. It does not call open(), so
     * the handle must already be open. Here _id and id are compared case-sensitively, unlike in
     * the list variants.
     */
    public void addNoThread(Object obj, String tableName) {

        ContentValues contentValues = new ContentValues();

        Cursor columnCursor = db.rawQuery("SELECT * FROM " + tableName
                + " ", null);

        int columnCount = columnCursor.getColumnCount();
        for (int j = 0; j < columnCount; j++) {
            String columnName = columnCursor.getColumnName(j);

            try {
                Field nameField = obj.getClass().getField(columnName);
                if (!"_id".equals(columnName) && !"id".equals(columnName)) {
                    String name = (String) nameField.get(obj);

                    if (!StringUtils.isNullOrEmpty(name))
                        contentValues.put(columnName, name);
                }

            } catch (Exception e) {
            }
        }
        if(null!=columnCursor){
            columnCursor.close();
        }


        if (tableName.length() > 0) {

            db.insert(tableName, "", contentValues);

        }

    }

    /**
     * One insert task for addList. The column list is computed once by the caller and shared among
     * all tasks, which only read it; _id and id are skipped ignoring case.
     */
    class addRunnable implements Runnable {
        Object obj;
        List<String> list;
        String tableName;

        public addRunnable(Object obj, List<String> list, String tableName) {
            this.obj = obj;
            this.list = list;
            this.tableName = tableName;
        }

        @Override
        public void run() {
            ContentValues contentValues = new ContentValues();

            for (String columnName : list) {

                try {
                    Field nameField = obj.getClass().getField(columnName);
                    if (!"_id".equalsIgnoreCase(columnName)
                            && !"id".equalsIgnoreCase(columnName)) {
                        String name = (String) nameField.get(obj);

                        if (!StringUtils.isNullOrEmpty(name))
                            contentValues.put(columnName, name);
                    }


                } catch (Exception e) {
                }
            }

            db.insert(tableName, "", contentValues);
        }

    }

    /**
     * Reads the column names once, then submits one insert per object to a pool of five threads.
     * shutdown lets the queued tasks finish, but the method returns before they do, and the order
     * of inserts across objects is not fixed.
     */
    public <T> void addList(final List<T> objList, final String tableName) {
        open();

        final List<String> li = new ArrayList<String>();

        Cursor columnCursor = db.rawQuery("SELECT * FROM " + tableName
                + " ", null);

        int columnCount = columnCursor.getColumnCount();

        for (int j = 0; j < columnCount; j++) {
            String columnName = columnCursor.getColumnName(j);

            li.add(columnName);
        }
        if (null != columnCursor)
            columnCursor.close();

        ExecutorService exec = Executors.newFixedThreadPool(5);

        for (T obj : objList) {

            exec.execute(new addRunnable(obj, li, tableName));
        }

        exec.shutdown();
    }

    /**
     * Does the same as addList, but inserts each object in turn on the caller's thread, in list
     * order, and returns after the last insert.
     */
    public <T> void addListSingle(final List<T> objList, final String tableName) {
        open();

        final List<String> li = new ArrayList<String>();

        Cursor columnCursor = db.rawQuery("SELECT * FROM " + tableName
                + " ", null);

        int columnCount = columnCursor.getColumnCount();

        for (int j = 0; j < columnCount; j++) {
            String columnName = columnCursor.getColumnName(j);

            li.add(columnName);
        }
        if (null != columnCursor)
            columnCursor.close();

        for (T obj : objList) {
            ContentValues contentValues = new ContentValues();

            for (String columnName : li) {

                try {
                    Field nameField = obj.getClass().getField(columnName);
                    if (!"_id".equalsIgnoreCase(columnName)
                            && !"id".equalsIgnoreCase(columnName)) {
                        String name = (String) nameField.get(obj);

                        if (!StringUtils.isNullOrEmpty(name))
                            contentValues.put(columnName, name);
                    }

                } catch (Exception e) {
                }
            }
            db.insert(tableName, "", contentValues);
        }

    }

    /**
     * The table is obj's simple class name, so a ReportItem instance goes to table ReportItem.
     */
    public void add(Object obj) {
        add(obj, obj.getClass().getSimpleName());
    }

    public void addNoThread(Object obj) {
        addNoThread(obj, obj.getClass().getSimpleName());
    }

    /**
     * Replaces a matching row: if where matches, the first returned row's _id is deleted, then obj
     * is added. Only one matching row is removed, so two matches leave one old row plus the new
     * one. Both steps run on a background thread, and add itself starts yet another thread.
     */
    public void addTerm(final Object obj, final String tableName, String where) {
        open();

        if (StringUtils.isNullOrEmpty(where)) {
            where = "";
        } else {
            if (where.indexOf("where") == -1) {
                where = "where " + where;
            }
        }

        // The clause is copied into a final local so the anonymous Runnable can capture it.
        final String sql = where;

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!StringUtils.isNullOrEmpty(sql)) {
                    Cursor cursor = db
                            .rawQuery("SELECT * FROM " + tableName + " " + sql,
                                    null);
                    try {
                        if (cursor.moveToFirst()) {
                            String ids = cursor.getString(cursor
                                    .getColumnIndex("_id"));
                            delete(tableName, "_id='" + ids + "'");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }

                add(obj, tableName);
            }
        }).start();

    }

    public void addTerm(Object obj, String sql) {
        addTerm(obj, obj.getClass().getSimpleName(), sql);
    }

    /**
     * Caps the rows selected by where at num. When count >= num, the row with the smallest _id is
     * deleted before obj is added through addTerm with duplicateSql. For example, with num=10 and 10
     * matching rows, one is removed and one is added, leaving 10.
     */
    public void addNumData(final Object obj, final String tableName,
                           final int num, String where, final String duplicateSql) {

        open();

        final String sql;

        // Unlike in getCount and addTerm, the keyword is prepended unconditionally here, so where
        // must not already contain it.
        if (StringUtils.isNullOrEmpty(where)) {
            sql = "";
        } else {
            sql = "where " + where;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                Cursor cursorMin = null;

                try {
                    if (null != obj) {
                        // getCount finds "where" already in sql and leaves it as it is.
                        long count = getCount(tableName, sql);

                        // Only one row is deleted per call. A selection already above num, say 12
                        // rows with num 10, drops to 11 and is back at 12 after the add.
                        if (count >= num) {

                            cursorMin = db.rawQuery("select min(_id) from "
                                            + tableName + " " + sql,
                                    null);

                            cursorMin.moveToFirst();

                            int itemId = cursorMin.getInt(0);
                            delete(tableName, "_id='" + itemId + "'");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursorMin != null) {
                        cursorMin.close();
                    }
                }

                // This runs even if obj is null or the trimming failed. duplicateSql, not where,
                // selects the row that addTerm replaces.
                addTerm(obj, tableName, duplicateSql);
            }
        }).start();

    }

    public void addNumData(Object obj, int num, String sql, String duplicateSql) {
        addNumData(obj, obj.getClass().getSimpleName(), num, sql, duplicateSql);
    }

    /**
     * These overloads pass "" as where, so the cap counts the whole table.
     */
    public void addNumData(Object obj, int num, String sql) {
        addNumData(obj, obj.getClass().getSimpleName(), num, "", sql);
    }

    public void addNumData(Object obj, String tableName, int num, String sql) {
        addNumData(obj, tableName, num, "", sql);
    }

    public void delete(String tableName) {

        delete(tableName, "");
    }

    public void delete(Class<?> cls) {
        delete(cls.getSimpleName(), "");
    }

    public void delete(Class<?> cls, String where) {
        delete(cls.getSimpleName(), where);
    }

    /**
     * Runs synchronously on the caller's thread without open(). An empty where deletes every row
     * of the table, as delete(tableName) does.
     */
    public void delete(String tableName, String where) {

        String sql = "delete from " + tableName + " ";
        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }
        UtilsLog.e("sql", sql);
        db.execSQL(sql);
    }

    /**
     * Maps each result row to a new instance made with cls's no-argument constructor. Every public
     * field named like a column gets that column's string value; columns with no matching field,
     * or a non-String field, are skipped. A column named _ID in any case maps to the field _id. If
     * instantiation throws, the loop ends and the rows read so far are returned.
     */
    public <T> List<T> getList(Class<T> cls, String sql) {
        List<T> list = new ArrayList<T>();

        if (sql == "" || sql == null)
            return list;

        open();

        Cursor cursor = db.rawQuery(sql, null);

        try {
            int count = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                T t = cls.newInstance();

                for (int i = 0; i < count; i++) {
                    String name = cursor.getColumnName(i);
                    if ("_ID".equalsIgnoreCase(name)) {
                        name = name.toLowerCase();
                    }
                    try {
                        Field field = t.getClass().getField(name);
                        if (field != null) {
                            field.set(t, cursor.getString(i));
                        }
                    } catch (Exception e) {
                    }
                }
                if (t != null) {
                    list.add(t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * With an empty where all rows are returned in the order SQLite yields them; no order by is
     * added, unlike the paged form.
     */
    public <T> List<T> queryAll(Class<T> cls, String where) {
        return queryAll(cls, cls.getSimpleName(), where);
    }

    public <T> List<T> queryAll(Class<T> cls, String tableName, String where) {

        String sql = "SELECT * FROM " + tableName + " ";

        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }

        return getList(cls, sql);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return queryAll(cls, "");
    }

    public <T> List<T> queryAll(Class<T> cls, int pageSize, int page) {
        return queryAll(cls, "", pageSize, page);
    }

    public <T> List<T> queryAll(Class<T> cls, String where, int pageSize,
                                int page) {
        return queryAll(cls, cls.getSimpleName(), where, pageSize, page);
    }

    public <T> List<T> queryAll(Class<T> cls, String tableName, String where,
                                int pageSize, int page) {
        // page is zero-based: pageSize 20 with page 2 gives Offset 40, which is the 41st to 60th
        // rows by descending _id.
        int pageNumber = page * pageSize;
        String sql = "SELECT * FROM " + tableName + " ";

        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }
        sql += " order by _id desc " + " Limit " + pageSize + " Offset " + pageNumber;
        UtilsLog.e("sql", sql);

        return getList(cls, sql);
    }

    /**
     * Returns null when the query yields no rows; otherwise it returns a new instance filled from
     * the first row only, using the same field mapping as getList. If instantiation fails, t stays
     * null and null is returned even when rows exist.
     */
    public <T> T getBean(Class<T> cls, String sql) {
        open();
        T t = null;

        Cursor cursor = db.rawQuery(sql, null);
        boolean isHave = false;

        if (cursor.getCount() > 0) {
            isHave = true;
        }

        try {
            t = cls.newInstance();
            int count = cursor.getColumnCount();
            if (cursor.moveToFirst()) {

                for (int i = 0; i < count; i++) {
                    String name = cursor.getColumnName(i);
                    if ("_ID".equalsIgnoreCase(name)) {
                        name = name.toLowerCase();
                    }

                    try {
                        Field field = t.getClass().getField(name);
                        if (field != null) {
                            field.set(t, cursor.getString(i));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isHave ? t : null;
    }

    public <T> T queryObj(Class<T> cls, String where) {
        return queryObj(cls, cls.getSimpleName(), where);
    }

    public <T> T queryObj(Class<T> cls, String tableName, String where) {
        String sql = "SELECT * FROM " + tableName + " ";

        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }
        UtilsLog.e("sql", sql);
        return getBean(cls, sql);
    }

    public <T> T queryFirst(Class<T> cls, String sql) {

        return queryFirst(cls, cls.getSimpleName(), sql);
    }

    /**
     * Selects the row with the largest _id among those matching sql. For example, sql "type='a'"
     * gives SELECT * FROM T where _id=(select max(_id) from T where type='a').
     */
    public <T> T queryFirst(Class<T> cls, String tableName, String sql) {

        String where = "where _id=(select max(_id) from " + tableName + " ";

        if (StringUtils.isNullOrEmpty(sql)) {
            where += " )";
        } else {
            where += "where  " + sql + " )";

        }

        sql = "SELECT  * FROM " + tableName + " " + where + " ";
        UtilsLog.e("sql", sql);
        return getBean(cls, sql);
    }

    public <T> T queryFirst(Class<T> cls) {

        return queryFirst(cls, "");
    }

    public <T> List<String> queryStrings(Class<T> cls, String where,
                                         String needName) {
        return queryStrings(cls.getSimpleName(), where, needName);
    }

    public <T> List<String> queryStrings(String tableName, String needName) {

        return queryStrings(tableName, "", needName);
    }

    /**
     * Returns one value of column needName per row, in cursor order, and null rather than an empty
     * list when nothing matches. needName must be a plain column name, because the cursor is also
     * searched for a column with exactly that name.
     */
    public <T> List<String> queryStrings(String tableName, String where,
                                         String needName) {
        open();
        List<String> strings = new ArrayList<String>();

        String sql = "SELECT " + needName + " FROM " + tableName + " ";
        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }
        UtilsLog.e("sql", sql);
        boolean isHave = false;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.getCount() > 0) {
                isHave = true;
            }

            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor
                        .getColumnIndex(needName));
                strings.add(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!isHave) {
            strings = null;
        }

        return strings;
    }

    public <T> List<String> queryStrings(Class<T> cls, String needName) {

        return queryStrings(cls, "", needName);
    }

    public <T> String queryString(Class<T> cls, String where, String needName) {
        return queryString(cls.getSimpleName(), where, needName);
    }

    public <T> String queryString(String tableName, String needName) {

        return queryString(tableName, "", needName);
    }

    /**
     * Appends a comma after each value, so rows "a" and "b" give "a,b,". No rows gives null, not
     * an empty string.
     */
    public <T> String queryString(String tableName, String where,
                                  String needName) {
        open();
        StringBuffer strings = new StringBuffer();

        String sql = "SELECT " + needName + " FROM " + tableName + " ";
        if (StringUtils.isNullOrEmpty(where)) {
            sql += "";
        } else {
            sql += "where " + where;
        }
        UtilsLog.e("sql", sql);
        boolean isHave = false;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.getCount() > 0) {
                isHave = true;
            }

            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor
                        .getColumnIndex(needName));
                strings.append(string).append(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isHave ? strings.toString() : null;
    }

    public <T> String queryString(Class<T> cls, String needName) {

        return queryString(cls, "", needName);
    }

    public <T> boolean isExist(Class<T> cls, String sql) {
        return isExist(cls.getSimpleName(), sql);
    }

    /**
     * Returns true when count(*) of the matching rows is above zero. If reading the count throws,
     * count stays 0 and the result is false.
     */
    public <T> boolean isExist(String tablename, String sql) {
        open();

        String checkSql = "SELECT count(*) FROM " + tablename + " ";
        if (StringUtils.isNullOrEmpty(sql)) {
            checkSql += "";
        } else {
            checkSql += "where " + sql;
        }
        UtilsLog.e("sql", checkSql);

        Cursor cursor = db.rawQuery(checkSql, null);
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count > 0;
    }

    public <T> boolean isExist(String tablename) {

        return isExist(tablename, "");
    }

    public <T> boolean isExist(Class<T> cls) {

        return isExist(cls, "");
    }

    //判断数据库中是否存在某个表
    public boolean isDBExist(String tabName) {
        boolean result = false;
        String sql = "select name from sqlite_master WHERE type = 'table';";
        Cursor cursor = db.rawQuery(sql, null);


        // Table names are compared with equals, so the match is exact and case-sensitive. This
        // method does not call open().
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            String name = cursor.getString(0);
            if (tabName.equals(name)) {
                result = true;
                break;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * where goes to db.query as the selection, without the keyword. The caller owns the returned
     * cursor and must close it, and the handle must already be open.
     */
    public <T> Cursor getCursor(Class<T> cls, String[] selectColumn, String where) {

        return db.query(cls.getSimpleName(), selectColumn, where, null, null, null, null);
    }

    /**
     * Executes sql as given on the caller's thread; execSQL runs a single statement and returns no
     * rows.
     */
    public void updateData(String sql) {
        db.execSQL(sql);
    }
}
