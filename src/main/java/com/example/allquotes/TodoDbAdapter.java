/*
 * Wraps one SQLite table of favorites. open must run before any other call, because it creates the
 * helper and the writable database that every query uses; close releases them. Favorites are
 * matched and deleted by their joke text alone, so isFavorite and deleteFavorite cover every row
 * that holds that text, whatever its category.
 */
package com.example.allquotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favorite jokes, kept in SQLite: category holds "author#title", description the joke.
 */
public class TodoDbAdapter {
	private static final String DATABASE_NAME = "favorites.db";
	private static final String DATABASE_TABLE = "favorites";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_DESCRIPTION = "description";

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public TodoDbAdapter(Context context) {
		this.context = context;
	}

	public void open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long createTodo(String category, String description) {
		ContentValues values = new ContentValues();
		values.put(KEY_CATEGORY, category);
		values.put(KEY_DESCRIPTION, description);
		// Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
		return database.insert(DATABASE_TABLE, null, values);
	}

	public boolean isFavorite(String description) {
		return DatabaseUtils.queryNumEntries(database, DATABASE_TABLE, KEY_DESCRIPTION + " = ?",
				new String[] { description }) > 0;
	}

	public void deleteFavorite(String description) {
		database.delete(DATABASE_TABLE, KEY_DESCRIPTION + " = ?", new String[] { description });
	}

	public Cursor fetchAllTodos() {
		// Rows come back in insertion order by _id, and the cursor is left for the caller to
		// close.
		return database.query(DATABASE_TABLE, new String[] { "_id", KEY_CATEGORY, KEY_DESCRIPTION },
				null, null, null, null, "_id");
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// This runs only when the database file does not exist yet, and both text columns
			// reject null.
			db.execSQL("create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
					+ KEY_CATEGORY + " text not null, " + KEY_DESCRIPTION + " text not null)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
