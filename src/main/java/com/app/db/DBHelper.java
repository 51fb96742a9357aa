/*
 * Opens the app's SQLite database file at schema version 1. Both onCreate and onUpgrade are empty,
 * so a fresh database starts with no tables at all.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的数据库；表由 DB 的调用者通过 DB.updateData 自己创建
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "huajiao.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
