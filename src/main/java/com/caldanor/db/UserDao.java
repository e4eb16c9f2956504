/*
 * Keeps the chat contacts in a SQLite table and replaces the whole set in one transaction on each
 * save. The nested open helper is a process-wide singleton that creates this table and the invite
 * table on first open, so UserDao and InviteMessgeDao share one database and one schema.
 */
package com.caldanor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldanor.czzgh3.bean.User;

import java.util.List;

/**
 * The chat contacts in the chat database "chat.db" (table users: username, nick, header).
 */
public class UserDao {
	static final String TABLE_USERS = "users";
	private final DbOpenHelper helper;

	public UserDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Replaces the stored contacts with the list.
	 */
	public synchronized void saveContactList(List<User> contacts) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The old rows are cleared inside the transaction, so a failure partway through keeps
			// the previous list instead of leaving half of the new one.
			db.delete(TABLE_USERS, null, null);
			for (User user : contacts) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// replace rather than insert: a username that appears twice in the list overwrites
				// its earlier row instead of breaking the primary key.
				db.replace(TABLE_USERS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful has not run, endTransaction rolls back both the delete
			// and the inserts.
			db.endTransaction();
		}
	}

	/**
	 * The chat database shared by UserDao and InviteMessgeDao.
	 */
	static class DbOpenHelper extends SQLiteOpenHelper {
		private static DbOpenHelper instance;

		private DbOpenHelper(Context context) {
			super(context, "chat.db", null, 1);
		}

		static synchronized DbOpenHelper getInstance(Context context) {
			if (instance == null) {
				// The application context is kept instead of the caller's, because the singleton
				// outlives any activity passed in.
				instance = new DbOpenHelper(context.getApplicationContext());
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_USERS + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
			db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_INVITES
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, reason TEXT, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
