/*
 * Stores ScheduleInfoBean records in table_schedule, using the column names from
 * DatabaseSchedules.DatabaseSchedule. Writes build a ContentValues map through
 * changeBeanToContentValue, and getMemoBean maps cursor rows back into beans. The static
 * synchronizedObject is the lock shared with MessageDBManager, so each read and write in either
 * manager runs inside the same monitor.
 */
package com.caldanor.czzgh3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldanor.czzgh3.bean.memo.ScheduleInfoBean;

import java.util.ArrayList;

public class ScheduleDBManager {
    private DatabaseHelper dbHelper ;
    /**
     * This is package-private so MessageDBManager can lock on it. Being static, it is a single
     * lock shared by every instance of both managers.
     */
    static Object synchronizedObject = new Object();
    public ScheduleDBManager(Context mContext){
        dbHelper = new DatabaseHelper(mContext,DatabaseSchedules.DatabaseSchedule.TABLE_NAME);
    }



    public void clearSchedules() {
        synchronized (synchronizedObject) {
            dbHelper.delete(null, null);
        }
    }

    /**
     * Removes rows whose int_id equals intId exactly. String.valueOf turns a null id into the text
     * "null", so a null intId matches only rows that hold that text.
     */
    public void deleteSchedules(String intId){
        synchronized (synchronizedObject) {
            StringBuilder whereclause = new StringBuilder();
            whereclause.append(DatabaseSchedules.DatabaseSchedule.INT_ID)
                    .append(" = ? ");
            dbHelper.delete(whereclause.toString(),new String[] { String.valueOf(intId) });
        }
    }


    /**
     * @解释 插入数据
     * @param schedules
     * */
    public void insertSchedules(ArrayList<ScheduleInfoBean> schedules) {
        // Each bean is inserted with no existence check, and int_id has no unique constraint.
        // Inserting the same list twice therefore leaves two rows per int_id; updateSchedule is
        // the path for changing an existing row.
        synchronized (synchronizedObject) {
            for (final ScheduleInfoBean schedule : schedules) {
                ContentValues cv = changeBeanToContentValue(schedule);
                dbHelper.insert(cv);
            }
        }
    }

    /**
     * Returns the schedules whose member_int_id matches the argument under LIKE, so a % or _ in
     * the argument acts as a wildcard. When nothing matches, the list is empty.
     */
    public ArrayList<ScheduleInfoBean> getMemoBean(String member_int_id) {
        ArrayList<ScheduleInfoBean> result = new ArrayList<ScheduleInfoBean>();
        synchronized(synchronizedObject) {
            SQLiteDatabase db = dbHelper.databaseOpenHelper.getWritableDatabase();
            Cursor c = null;

            StringBuilder whereclause = new StringBuilder();
            whereclause.append(
                    DatabaseSchedules.DatabaseSchedule.MEMBER_INT_ID).append(
                    " Like ?");
            String[] whereArgs = new String[] { String.valueOf(member_int_id) };
            // 等待数据库锁释放
            while(db.isDbLockedByOtherThreads()||db.isDbLockedByCurrentThread()){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If the query throws IllegalStateException, the database is fetched again and the
            // query is retried once; a second failure propagates to the caller.
            try {
                c = db.query(dbHelper.tableName, null, whereclause.toString(), whereArgs,null, null, null);
            }catch ( IllegalStateException e){
                db = dbHelper.databaseOpenHelper.getWritableDatabase();
                c = db.query(dbHelper.tableName, null, whereclause.toString(), whereArgs,null, null, null);
            }
            while (c.moveToNext()) {
                ScheduleInfoBean bean = new ScheduleInfoBean();
                // Each column is read as a string. _id and is_finished are not copied into the
                // bean.
                bean.setCreate_time(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.CREATE_TIME)));
                bean.setEnd_time(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.END_TIME)));
                bean.setForeign_id(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.FOREIGN_ID)));
                bean.setInt_id(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.INT_ID)));
                bean.setIs_read(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.IS_READ)));
                bean.setMember_int_id(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.MEMBER_INT_ID)));
                bean.setStart_time(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.START_TIME)));
                bean.setTodo_content(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.TODO_CONTENT)));
                bean.setTodo_title(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.TODO_TITLE)));
                bean.setTodo_type(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.TODO_TYPE)));
                bean.setWarning_num(c.getString(c.getColumnIndex(DatabaseSchedules.DatabaseSchedule.WARNING_NUM)));
                result.add(bean);
            }
            // The cursor and the database are both closed while the lock is still held.
            c.close();
            db.close();
        }
        return result;
    }

    /**
     * Rewrites all mapped columns of every row with this int_id, whatever its member, because the
     * where clause has no member filter.
     */
    public void updateSchedule(ScheduleInfoBean bean){
        synchronized (synchronizedObject) {
            ContentValues cv = changeBeanToContentValue(bean);
            StringBuilder whereclause = new StringBuilder();
            whereclause.append(DatabaseSchedules.DatabaseSchedule.INT_ID).append(" = ? ");
            dbHelper.update(cv, whereclause.toString(),new String[] { String.valueOf(bean.getInt_id()) });
        }
    }

    /**
     * Maps eleven bean fields to columns. _id is left for SQLite to assign, and this manager never
     * sets is_finished.
     */
    private ContentValues changeBeanToContentValue(ScheduleInfoBean bean){
        ContentValues result=new ContentValues();
        result.put(DatabaseSchedules.DatabaseSchedule.CREATE_TIME,bean.getCreate_time());
        result.put(DatabaseSchedules.DatabaseSchedule.END_TIME,bean.getEnd_time());
        result.put(DatabaseSchedules.DatabaseSchedule.FOREIGN_ID,bean.getForeign_id());
        result.put(DatabaseSchedules.DatabaseSchedule.INT_ID,bean.getInt_id());
        result.put(DatabaseSchedules.DatabaseSchedule.IS_READ,bean.getIs_read());
        result.put(DatabaseSchedules.DatabaseSchedule.MEMBER_INT_ID,bean.getMember_int_id());
        result.put(DatabaseSchedules.DatabaseSchedule.START_TIME,bean.getStart_time());
        result.put(DatabaseSchedules.DatabaseSchedule.TODO_CONTENT,bean.getTodo_content());
        result.put(DatabaseSchedules.DatabaseSchedule.TODO_TITLE,bean.getTodo_title());
        result.put(DatabaseSchedules.DatabaseSchedule.TODO_TYPE,bean.getTodo_type());
        result.put(DatabaseSchedules.DatabaseSchedule.WARNING_NUM,bean.getWarning_num());
        return result;
    }
}
