/*
 * Gives one table insert, delete, update and query over the database obtained from
 * DatabaseOpenHelper.getInstance. Every operation follows one pattern: wait in 10 ms sleeps while
 * the database reports a lock, run the statement, and on IllegalStateException fetch the writable
 * database again and retry once. It takes no lock of its own; the managers hold a shared lock
 * around their calls.
 */
package com.caldanor.czzgh3.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

/**
 * Wraps one table of the shared database. Each operation fetches the writable database; all but
 * query close it before returning.
 */
public class DatabaseHelper {
    /**
     * Public so the managers can run their own queries on the same table and connection.
     */
    public DatabaseOpenHelper databaseOpenHelper;
    public  String tableName;

    public DatabaseHelper(Context context, String tableName) {
        this.tableName = tableName;
        databaseOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    @SuppressLint("NewApi")
    public long insert(ContentValues contentValue) {
        // Stays -1 when SQLite rejects the row or the database is reported locked, so callers can
        // test for failure.
        long flag = -1;
        try {
            SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
            // Spin wait: sleeps 10 ms per pass until neither another thread nor this one holds the
            // lock; interrupts are only printed.
            while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                try{
                    Thread.sleep(10);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                flag = db.insert(tableName, null, contentValue);
            } catch (IllegalStateException e) {
                db = databaseOpenHelper.getWritableDatabase();
                flag = db.insert(tableName, null, contentValue);
            }
            db.close();
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @SuppressLint("NewApi")
    public long delete(String where, String[] param) {
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        long flag = 0;
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            try{
                Thread.sleep(10);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // A null where clause deletes every row; the result is the number of rows removed.
            flag = db.delete(tableName, where, param);
        } catch (IllegalStateException e) {
            db = databaseOpenHelper.getWritableDatabase();
            flag = db.delete(tableName, where, param);
        }
        db.close();
        return flag;
    }

    public long update(ContentValues value, String where, String[] whereValue) {
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        long flag = 0;
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            try{
                Thread.sleep(10);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // The update runs in a transaction; finally ends it, committing only after
            // setTransactionSuccessful, and then closes the database.
            db.beginTransaction();
            flag = db.update(tableName, value, where, whereValue);
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            // Ends any half-open transaction before starting a fresh one for the retry, so the two
            // never nest.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            flag = db.update(tableName, value, where, whereValue);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }

    /**
     * Leaves the database open, since closing it would invalidate the returned cursor; the caller
     * must close the cursor.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {

        Cursor cursor;
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            try{
                Thread.sleep(10);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (IllegalStateException e) {
            db = databaseOpenHelper.getWritableDatabase();
            cursor = db.query( tableName, columns, selection, selectionArgs, groupBy,
                    having, orderBy);
        }
        return cursor;
    }

}
