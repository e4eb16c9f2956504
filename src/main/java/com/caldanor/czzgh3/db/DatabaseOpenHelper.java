/*
 * Keeps one SQLiteOpenHelper for the whole app, so every table manager shares the same connection.
 * getInstance creates it lazily while holding the class lock.
 */
package com.caldanor.czzgh3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one open helper of "dingding_db", holding the contact, message and two schedule tables.
 * Its version is DatabaseSchedules.DATABASE_VERSION (7), the higher of the two declared numbers,
 * so a database already at 7 opens without a downgrade. An upgrade drops the tables and creates
 * them empty; their rows are caches refilled from the server.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static DatabaseOpenHelper instance;

	private DatabaseOpenHelper(Context context) {
		super(context, DatabaseSchedules.DATABASE_NAME, null, DatabaseSchedules.DATABASE_VERSION);
	}

	public static synchronized DatabaseOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context, which outlives any screen, so this long-lived
			// singleton never holds on to an Activity.
			instance = new DatabaseOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. A table added here also needs a
		// version bump, or existing installs never get it.
		db.execSQL(DatabaseConstants.DatabaseContact.CREATE_TABLE_SQL);
		db.execSQL(DatabaseConstants.DatabaseContactMessage.CREATE_TABLE_SQL);
		db.execSQL(DatabaseSchedules.DatabaseSchedule.CREATE_TABLE_SQL);
		db.execSQL(DatabaseSchedules.DatabaseAllSchedule.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all four tables before onCreate so each is rebuilt to the current schema.
		// oldVersion is not consulted, so every upgrade path loses all rows.
		db.execSQL(DatabaseConstants.DatabaseContact.DROP_TABLE_SQL);
		db.execSQL(DatabaseConstants.DatabaseContactMessage.DROP_TABLE_SQL);
		db.execSQL(DatabaseSchedules.DatabaseSchedule.DROP_TABLE_SQL);
		db.execSQL(DatabaseSchedules.DatabaseAllSchedule.DROP_TABLE_SQL);
		onCreate(db);
	}
}
