/*
 * Opens the app's SQLite file through SQLiteOpenHelper and gives it an empty schema.
 */
package com.zenmeza.dzdy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database; it holds no table yet. */
public class SQLHelper extends SQLiteOpenHelper {

	public SQLHelper(Context context) {
		// This opens the file dzdy.db at version 1 with the default cursor factory; raising the
		// version would call onUpgrade.
		super(context, "dzdy.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
