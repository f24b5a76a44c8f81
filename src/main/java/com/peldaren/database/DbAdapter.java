/*
 * Keeps a list of named text records in one SQLite table. open must run before insert, delete or
 * getall, because it creates the helper and the writable handle they use; close closes the helper.
 */
package com.peldaren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the saved marks: name and position text.
 */
public class DbAdapter {
	private static final String DATABASE_NAME = "record.db";
	private static final String TABLE_NAME = "record";
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created.
			db.execSQL("create table " + TABLE_NAME
					+ " (_id integer primary key autoincrement, name text, content text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DbAdapter open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long insert(String name, String content) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("content", content);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return mDb.insert(TABLE_NAME, null, values);
	}

	// 删除全部记录
	public int delete() {
		// A null where clause removes every row; the return value is the number of rows removed.
		return mDb.delete(TABLE_NAME, null, null);
	}

	public Cursor getall() {
		// Returns all rows in storage order; the caller must close the Cursor.
		return mDb.query(TABLE_NAME, new String[] { "_id", "name", "content" },
				null, null, null, null, null);
	}
}
