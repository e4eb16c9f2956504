/*
 * Deletes invitation rows from the chat database through the single open helper that UserDao
 * keeps, so both DAOs share one database.
 */
package com.caldanor.db;

import android.content.Context;

/**
 * Friend and group invitations in the chat database (table invite_messages: username, groupid,
 * reason, time).
 */
public class InviteMessgeDao {
	static final String TABLE_INVITES = "invite_messages";
	private final UserDao.DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = UserDao.DbOpenHelper.getInstance(context);
	}

	/**
	 * Deletes the invitations from this user.
	 */
	public void deleteMessage(String username) {
		// Removes every row with this username, whatever its groupid; if no row matches, nothing
		// is deleted.
		helper.getWritableDatabase().delete(TABLE_INVITES, "username = ?", new String[] { username });
	}
}
