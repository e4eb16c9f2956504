package com.caldanor.czzgh3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caldanor.czzgh3.bean.event.EventBean;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;

import java.util.ArrayList;

public class MessageDBManager {
	private DatabaseHelper dbHelper;
	private Context mContext;

	/**
	 * The helper is bound to the table name given here. The context is kept so the current user id
	 * can be read from preferences at each query.
	 */
	public MessageDBManager(Context context) {
		dbHelper = new DatabaseHelper(context, "table_message");
		this.mContext = context;
	}

	public void clearMessages() {
		synchronized (ScheduleDBManager.synchronizedObject) {
			dbHelper.delete(null, null);
		}
	}

	/**
	 * 不存在的消息插入，已存在的消息更新
	 * */
	public void insertMessages(ArrayList<EventBean> list) {
		// Java monitors are reentrant, so the nested locks taken by getMessage and updateMessage
		// on the same object cannot deadlock here. For example, a bean with int_id "42" and no
		// stored row for the current user gets a blank bean back and is inserted; otherwise the
		// stored row is overwritten.
		synchronized (ScheduleDBManager.synchronizedObject) {
			for (final EventBean bean:list) {
			
				String int_id = bean.getInt_id() ;
				 
				// The lookup filters on the user id from SharedPreferencesManager, not on the
				// bean's own member_id, so existence is judged for the logged-in user.
				EventBean entity = getMessage(int_id);
				if (TextUtils.isEmpty(entity.getInt_id())) {
					ContentValues cv = changeBeanToContentValue(bean);
					dbHelper.insert(cv);
				} else {
					updateMessage(bean);
				}
			}
		}

	}

	/**
	 * Overwrites every mapped column of the rows whose int_id matches and whose member_id equals
	 * the stored user id. LIKE with no wildcard in the argument matches the whole value, ignoring
	 * ASCII case.
	 */
	public void updateMessage(EventBean bean) {
		synchronized (ScheduleDBManager.synchronizedObject) {
			ContentValues cv = changeBeanToContentValue(bean);
			StringBuilder whereclause = new StringBuilder();
			whereclause.append("int_id").append(" Like ?")
					.append(" and member_id=? ");
			String[] whereArgs = new String[] { String.valueOf(bean.getInt_id()),
					String.valueOf(new SharedPreferencesManager(mContext).readUserId()) };
			dbHelper.update(cv, whereclause.toString(), whereArgs);
		}
	}

	public void deleteMessage(EventBean bean) {
		synchronized (ScheduleDBManager.synchronizedObject) {
			StringBuilder whereclause = new StringBuilder();
			whereclause.append("int_id").append(" Like ?")
					.append(" and member_id=? ");
			String[] whereArgs = new String[] { String.valueOf(bean.getInt_id()),
					String.valueOf(new SharedPreferencesManager(mContext).readUserId()) };
			dbHelper.delete(whereclause.toString(), whereArgs);
		}
	}

	/**
	 * Returns every stored message for the given member id, or an empty list. Unlike getMessage,
	 * it takes the member id as an argument instead of reading it from preferences.
	 */
	public ArrayList<EventBean> getMessages(String member_id) {
		ArrayList<EventBean> result = new ArrayList<EventBean>();
		synchronized (ScheduleDBManager.synchronizedObject) {
			SQLiteDatabase db = dbHelper.databaseOpenHelper
					.getWritableDatabase();
			StringBuilder whereclause = new StringBuilder();
			Cursor c = null;

			whereclause.append("member_id=?");

			// A null column list selects all columns; each row is then copied into a bean field by
			// field.
			c = db.query(dbHelper.tableName, null, whereclause.toString(),
					new String[] { String.valueOf(member_id) }, null, null, null);

			while (c.moveToNext()) {
				EventBean bean = new EventBean();
				bean.setTodo_content(c.getString(c
						.getColumnIndex("bulletin_content")));
				bean.setTodo_title(c.getString(c
						.getColumnIndex("bulletin_title")) );
				 
				bean.setInt_id(c.getString(c.getColumnIndex("int_id")) );
				bean.setIsread(c.getString(c.getColumnIndex("isread")) );
				bean.setMember_id(c.getString(c.getColumnIndex("member_id"))  );
				bean.setNoReadNum(c.getInt(c
						.getColumnIndex("noReadNum")) );
				bean.setTime_stamp(c.getString(c.getColumnIndex("time_stamp")));
				bean.setTodo_type(c.getString(c.getColumnIndex("todo_type")));
				result.add(bean);
			}
			// The cursor and the database are both closed before the lock is released.
			c.close();
			db.close();
		}

		return result;
	}

	/**
	 * Always returns a bean. When no row matches, its fields stay as new EventBean() left them,
	 * which insertMessages relies on; when several rows match, only the first is read.
	 */
	public EventBean getMessage(String int_id) {
		EventBean bean = new EventBean();
		synchronized (ScheduleDBManager.synchronizedObject) {
			SQLiteDatabase db = dbHelper.databaseOpenHelper
					.getWritableDatabase();
			Cursor c = null;
			StringBuilder whereclause = new StringBuilder();
			whereclause.append("int_id").append(" Like ?")
					.append(" and member_id=?");
			String[] whereArgs = new String[] { String.valueOf(int_id),
					String.valueOf(new SharedPreferencesManager(mContext).readUserId()) };

			c = db.query(dbHelper.tableName, null, whereclause.toString(),
					whereArgs, null, null, null);

			if (c.getCount() > 0 && c.moveToFirst()) {
				bean.setTodo_content(c.getString(c
						.getColumnIndex("bulletin_content")));
				bean.setTodo_title(c.getString(c
						.getColumnIndex("bulletin_title")) );
				 
				bean.setInt_id(c.getString(c.getColumnIndex("int_id")) );
				bean.setIsread(c.getString(c.getColumnIndex("isread")) );
				bean.setMember_id(c.getString(c.getColumnIndex("member_id")) );
				bean.setNoReadNum(c.getInt(c
						.getColumnIndex("noReadNum")) );
				bean.setTime_stamp(c.getString(c.getColumnIndex("time_stamp")) );
				bean.setTodo_type(c.getString(c.getColumnIndex("todo_type")) );
			}
			c.close();
			db.close();
		}
		return bean;
	}

	/**
	 * Leaves out _id so SQLite assigns it. Insert and update share this map, so an update also
	 * rewrites int_id and member_id with the bean's values.
	 */
	private ContentValues changeBeanToContentValue(EventBean bean) {
		ContentValues result = new ContentValues();
		result.put("bulletin_content", bean.getTodo_content());
		result.put("bulletin_title", bean.getTodo_title());
		result.put("int_id", bean.getInt_id());
		result.put("isread", bean.getIsread());
		result.put("member_id", bean.getMember_id());
		result.put("noReadNum", bean.getNoReadNum());
		result.put("time_stamp", bean.getTime_stamp());
		result.put("todo_type", bean.getTodo_type());
		return result;
	}
}
