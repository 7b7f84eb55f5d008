/*
 * Keeps one SQLite row per download in the "record" table and reads and writes single columns of
 * the rows that match a d_id. All values are stored as TEXT, so the size and status getters parse
 * the text back into int, with 0 for a missing size. Status is written by update_download_status
 * and compared as the text "2" in the list queries, which is GlobalUtils.DOWNLOADED. Each method
 * opens the database through SQLiteOpenHelper and closes only its cursor.
 */
package com.solvefen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadDBhelper extends SQLiteOpenHelper {
	public static final String TB_NAME = "record";
	private static final String DB_NAME = "download";
	private static final int DB_VERSION = 1;
	/**
	 * d_id has no UNIQUE constraint, so the same d_id can be inserted twice. Updates and deletes
	 * then touch every copy, while the single-value getters read the first row returned.
	 */
	private static final String SQL_STRING1 = "create table " + TB_NAME
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,d_id TEXT, d_status TEXT, d_size TEXT,f_size TEXT,name TEXT,theme TEXT, classid TEXT,title TEXT)";

	public DownLoadDBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DownLoadDBhelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the "download" database file does not exist yet. At DB_VERSION 1 this is the
	 * only place the table is created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_STRING1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * d_size and f_size are left NULL here until update_download_size fills them. The return value
	 * is the new row id, or -1 if the insert fails.
	 */
	public long add(String d_id, String d_status, String name, String theme,
			String classid, String title) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues newCV = new ContentValues();

		newCV.put("d_id", d_id);
		newCV.put("d_status", d_status);
		newCV.put("name", name);
		newCV.put("theme", theme);
		newCV.put("classid", classid);
		newCV.put("title", title);

		return db.insert(TB_NAME, null, newCV);
	}

	/**
	 * Returns the number of rows removed; with a null where clause that is every row.
	 */
	public int clr_tb() {
		SQLiteDatabase db = getWritableDatabase();
		return db.delete(TB_NAME, null, null);

	}

	public int del_tb(String d_id) {
		SQLiteDatabase db = getWritableDatabase();

		return db.delete(TB_NAME, "d_id=?", new String[] { d_id });
	}

	/**
	 * Returns how many rows matched d_id, so 0 means no record exists for it.
	 */
	public int update_download_size(String d_id, String d_size, String f_size) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues update = new ContentValues();
		update.put("d_size", d_size);
		update.put("f_size", f_size);
		return db.update(TB_NAME, update, "d_id=?", new String[] { d_id });
	}

	/**
	 * Example: a row whose d_size is "5120" gives 5120, and a row added by add but not yet updated
	 * holds NULL and gives 0. A missing row also gives 0. Text that is not a decimal integer makes
	 * parseInt throw.
	 */
	public int query_download_size(String d_id) {

		SQLiteDatabase db = getReadableDatabase();
		String strValue = null;
		int value = 0;
		Cursor c = db.query(TB_NAME, new String[] { "d_size" }, "d_id=?",
				new String[] { d_id }, null, null, null);

		if (c != null && c.moveToFirst()) {
			strValue = c.getString(0);
			if (strValue == null || strValue.equals("")) {
				c.close();
				return value;
			}
			c.close();
			value = Integer.parseInt(strValue);
			return value;
		}
		c.close();
		return value;
	}

	/**
	 * Works the same way as query_download_size, but reads the f_size column.
	 */
	public int query_f_size(String d_id) {
		SQLiteDatabase db = getReadableDatabase();
		String strValue = null;
		int value = 0;
		Cursor c = db.query(TB_NAME, new String[] { "f_size" }, "d_id=?",
				new String[] { d_id }, null, null, null);
		if (c != null && c.moveToFirst()) {
			strValue = c.getString(0);
			if (strValue == null || strValue.equals("")) {
				c.close();
				return value;
			}
			value = Integer.parseInt(strValue);
		}
		c.close();
		return value;
	}

	public int update_download_status(String d_id, String d_status) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues update = new ContentValues();
		update.put("d_status", d_status);
		return db.update(TB_NAME, update, "d_id=?", new String[] { d_id });
	}

	/**
	 * The result is meant to match the GlobalUtils status constants. A missing row gives
	 * UN_DOWNLOAD.
	 */
	public int query_download_status(String d_id) {
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = db.query(TB_NAME, new String[] { "d_status" }, "d_id=?",
				new String[] { d_id }, null, null, null);
		int value = GlobalUtils.UN_DOWNLOAD;

		if (c != null && c.moveToFirst()) {
			// The stored status text is parsed as is, so it must be the decimal form of one of the
			// GlobalUtils status values.
			value = Integer.parseInt(c.getString(0));
		}
		c.close();
		return value;
	}

	/**
	 * Counts every column of every row with this d_id, so the result is 0 when none exists and
	 * above 1 when there are duplicates.
	 */
	public int query_download_record(String d_id) {
		SQLiteDatabase db = getReadableDatabase();

		Cursor c = db.query(TB_NAME, null, "d_id=?", new String[] { d_id },
				null, null, null);
		int value = 0;

		if (c != null) {
			value = c.getCount();
		}
		c.close();

		return value;
	}

	/**
	 * Appends to the caller's list without clearing it, one map per row whose status text is "2"
	 * (DOWNLOADED) and whose classid matches.
	 */
	public void query_all_downloaded(List<Map<String, String>> version_list,
			String classid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TB_NAME, new String[] { "d_id", "f_size",
				"name", "theme", "classid", "title" }, "d_status=? and classid=?",
				new String[] { "2", classid }, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				Map<String, String> map = new HashMap<String, String>();
				map.put("d_id", cursor.getString(0));
				map.put("f_size", cursor.getString(1));
				map.put("name", cursor.getString(2));
				map.put("theme", cursor.getString(3));
				map.put("classid", cursor.getString(4));
				map.put("title", cursor.getString(5));
				Log.e(GlobalUtils.LOG_TAG, "--->" + map.toString());
				version_list.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	public void query_all_title(List<Map<String, String>> lists) {
		SQLiteDatabase db = getReadableDatabase();
		// The leading true makes the query DISTINCT, so each (classid, theme) pair among
		// downloaded rows is added once, however many files share it.
		Cursor cursor = db.query(true,TB_NAME, new String[] { "classid",
				"theme" }, "d_status=?", new String[] { "2" }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Map<String, String> map = new HashMap<String, String>();
				map.put("classid", cursor.getString(0));
				map.put("theme", cursor.getString(1));
				lists.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
