/*
 * Caches contacts, as AccountUserInfoBean objects, in the contact table described by
 * DatabaseConstants.DatabaseContact. Clearing, inserting and updating go through DatabaseHelper,
 * while the lookup opens the database itself and copies the first matching row. All methods take
 * ScheduleDBManager.synchronizedObject, shared with the schedule managers, so they never overlap
 * with other calls holding that lock.
 */
package com.caldanor.czzgh3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldanor.czzgh3.bean.accountUserInfo.AccountUserInfoBean;

import java.util.ArrayList;

/**
 * 联系人的DB操作
 */
public class ContactsDBManager {
    private DatabaseHelper dbHelper;

    /**
     * 构造函数 -- 创建数据库Helper
     *
     * @param context
     */
    public ContactsDBManager(Context context) {
        dbHelper = new DatabaseHelper(context, DatabaseConstants.DatabaseContact.TABLE_NAME);
    }


    /**
     * 清空联系人表
     */
    public void clearContacts() {
        // A null where clause and null arguments delete every contact row.
        synchronized (ScheduleDBManager.synchronizedObject) {
            dbHelper.delete(null, null);
        }
    }

    /**
     * 保存联系人
     *
     * @param userListRs
     */
    public void insertContacts(ArrayList<AccountUserInfoBean> userListRs) {
        synchronized (ScheduleDBManager.synchronizedObject) {
            // Each bean becomes a new row. _id is left out of the values, so SQLite assigns it,
            // and a repeated account is stored again rather than merged.
            for (AccountUserInfoBean accountUserInfoBean : userListRs) {
                ContentValues values = changeBeanToContentValue(accountUserInfoBean);
                dbHelper.insert(values);
            }
        }
    }


    /**
     * 按账号更新联系人
     */
    public void updateContact(AccountUserInfoBean accountUserInfoBean) {
        synchronized (ScheduleDBManager.synchronizedObject) {
            ContentValues values = changeBeanToContentValue(accountUserInfoBean);
            // Matches on account and rewrites all six columns; if no row has that account, nothing
            // is written, since this never inserts.
            dbHelper.update(values, DatabaseConstants.DatabaseContact.ACCOUNT + " = "
                    + "?" + " ", new String[]{String.valueOf(accountUserInfoBean.getAccount())});
        }
    }

    /**
     * 通过账号或用户ID查询联系人信息
     *
     * @param account
     * @return AccountUserInfoBean
     */
    public AccountUserInfoBean getAccountUserInfoBean(String account) {
        // Returned even when nothing matches, so callers get a bean with no database values rather
        // than null.
        AccountUserInfoBean accountUserInfoBean = new AccountUserInfoBean();
        synchronized (ScheduleDBManager.synchronizedObject) {
            // Unlike DatabaseHelper, this opens the database without the lock wait or the
            // IllegalStateException retry.
            SQLiteDatabase db = dbHelper.databaseOpenHelper.getWritableDatabase();
            // The same argument is bound twice, matching either account or int_id through LIKE, so
            // ASCII case is ignored and % or _ act as wildcards. Only the first matching row is
            // read.
            Cursor cursor = db.query(dbHelper.tableName, null, DatabaseConstants.DatabaseContact.ACCOUNT
                            + " Like " + "?"
                            + " OR " + DatabaseConstants.DatabaseContact.INT_ID + " like " + "?"
                            + " ", new String[]{String.valueOf(account), String.valueOf(account)}, null, null,
                    null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    accountUserInfoBean.setAccount(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.ACCOUNT)));
                    accountUserInfoBean.setHead_url(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.HEAD_URL)));
                    accountUserInfoBean.setHeader(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.HEADER)));
                    accountUserInfoBean.setInt_id(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.INT_ID)));
                    accountUserInfoBean.setMobile(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.MOBILE)));
                    accountUserInfoBean.setName(cursor.getString(cursor.getColumnIndex(DatabaseConstants.DatabaseContact.NAME)));
                }

            }
            cursor.close();
            db.close();
            return accountUserInfoBean;
        }
    }


    /**
     * Bean转化为ContentValue
     *
     * @param accountUserInfoBean
     * @return ContentValues
     */
    private ContentValues changeBeanToContentValue(AccountUserInfoBean accountUserInfoBean) {
        // Writes the six DatabaseContact columns other than _id, the same ones
        // getAccountUserInfoBean reads back.
        ContentValues values = new ContentValues();

        values.put(DatabaseConstants.DatabaseContact.MOBILE, accountUserInfoBean.getMobile());
        values.put(DatabaseConstants.DatabaseContact.ACCOUNT, accountUserInfoBean.getAccount());
        values.put(DatabaseConstants.DatabaseContact.HEAD_URL, accountUserInfoBean.getHead_url());
        values.put(DatabaseConstants.DatabaseContact.HEADER, accountUserInfoBean.getHeader());
        values.put(DatabaseConstants.DatabaseContact.NAME, accountUserInfoBean.getName());
        values.put(DatabaseConstants.DatabaseContact.INT_ID, accountUserInfoBean.getInt_id());
        return values;
    }


}
