/*
 * Keeps a local copy of schedule rows, ScheduleInfoBean objects stored in table_all_schedule
 * through a DatabaseHelper. Writes go through the helper's insert, delete and update, each of
 * which opens and closes the database itself. getMemoBean instead queries through the helper's
 * open helper directly and closes the database when done. Every public method holds
 * ScheduleDBManager.synchronizedObject, the lock ContactsDBManager also takes, so calls holding it
 * never overlap. changeBeanToContentValue and the read loop in getMemoBean must list the same
 * eleven columns.
 */
package com.caldanor.czzgh3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldanor.czzgh3.bean.memo.ScheduleInfoBean;

import java.util.ArrayList;

public class AllScheduleDBManager {

    /**
     * Bound to a literal table name; the column names below are literals too, not taken from
     * DatabaseConstants.
     */
    private DatabaseHelper dbHelper;

    public AllScheduleDBManager(Context context) {
        dbHelper = new DatabaseHelper(context, "table_all_schedule");
    }


    /** 
     * @Title: clearSchedules 
     * @Description: 清除表里的所有数据
     * @return void 
     * @throws
     */
    public void clearSchedules(){
        // A null where clause makes the delete remove every row of the table.
        synchronized (ScheduleDBManager.synchronizedObject) {
            dbHelper.delete(null, null);
        }
    }

    /** 
     * @Title: deleteSchedules 
     * @Description: 删除指定表里的数据
     * @return void 
     * @throws
     */
    public void deleteSchedules(String intId){
        synchronized (ScheduleDBManager.synchronizedObject) {
            // Binds the id as a parameter. A null intId becomes the text "null" through
            // String.valueOf, so it matches only rows storing that text.
            dbHelper.delete("int_id" + " = "
                    + "?" + " ", new String[]{String.valueOf(intId)});
        }
    }


    /** 
     * @Title: insertSchedules 
     * @Description: 插入日程信息列表
     * @param schedules void 
     * @throws
     */
    public void insertSchedules(ArrayList<ScheduleInfoBean> schedules){
        synchronized (ScheduleDBManager.synchronizedObject) {
            // Runs one insert per bean, each opening and closing the database, with no enclosing
            // transaction. A failure partway leaves the earlier rows in place, and an empty list
            // writes nothing.
            for (ScheduleInfoBean schedule : schedules) {
                ContentValues values = changeBeanToContentValue(schedule);
                dbHelper.insert(values);
            }
        }
    }


    /** 
     * @Title: getMemoBean 
     * @Description: 返回日程信息列表
     * @param memberId
     * @param startTime
     * @return ArrayList<ScheduleInfoBean>
     * @throws
     */
    public ArrayList<ScheduleInfoBean> getMemoBean(String memberId,
                                                   String startTime){
        ArrayList<ScheduleInfoBean> beans = new ArrayList<ScheduleInfoBean>();
        synchronized (ScheduleDBManager.synchronizedObject) {
            Cursor cursor;
            SQLiteDatabase db = dbHelper.databaseOpenHelper.getWritableDatabase();
            // Polls every 10 ms until the database reports no lock; an interrupt is printed and
            // the wait goes on.
            while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
                try{
                    Thread.sleep(10);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 按成员id与开始时间前缀匹配
            try {
                // member_int_id is matched as given, while startTime gets a trailing %, so "09"
                // matches any start_time beginning with "09". LIKE also ignores ASCII case, and %
                // or _ inside either argument act as wildcards.
                cursor = db.query(dbHelper.tableName, null, "member_int_id"
                        +" Like "+"?"
                        +" AND "+"start_time"
                        + " Like "+"?"
                        +" ", new String[]{String.valueOf(memberId), String.valueOf(startTime) + "%"}, null, null, null);
            } catch (IllegalStateException e) {
                // Reopens the database and runs the same query once; a second failure propagates
                // to the caller.
                db = dbHelper.databaseOpenHelper.getWritableDatabase();
                cursor = db.query(dbHelper.tableName, null, "member_int_id"
                                +" Like "+"?"
                                +" AND "+"start_time"
                                + " Like "+"?"
                                +" ", new String[]{String.valueOf(memberId), String.valueOf(startTime) + "%"}, null, null, null);
            }

            // Copies each of the eleven columns back onto a new bean; no matching rows gives an
            // empty list, not null.
            while (cursor.moveToNext()) {
                ScheduleInfoBean schedule = new ScheduleInfoBean() ;
                schedule.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
                schedule.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
                schedule.setForeign_id(cursor.getString(cursor.getColumnIndex("foreign_id")));
                schedule.setInt_id(cursor.getString(cursor.getColumnIndex("int_id")));
                schedule.setIs_read(cursor.getString(cursor.getColumnIndex("is_read")));
                schedule.setMember_int_id(cursor.getString(cursor.getColumnIndex("member_int_id")));
                schedule.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
                schedule.setTodo_content(cursor.getString(cursor.getColumnIndex("todo_content")));
                schedule.setTodo_title(cursor.getString(cursor.getColumnIndex("todo_title")));
                schedule.setTodo_type(cursor.getString(cursor.getColumnIndex("todo_type")));
                schedule.setWarning_num(cursor.getString(cursor.getColumnIndex("warning_num")));

                beans.add(schedule);
            }
            cursor.close();
            db.close();
            return beans;
        }
    }

    /**
     * 更新
     */
    public void updateSchedule(ScheduleInfoBean schedule){
        synchronized (ScheduleDBManager.synchronizedObject) {
            // Rewrites all eleven columns, int_id included, on rows whose int_id equals the
            // bean's. Null bean fields are stored as NULL, and a missing row is not created.
            ContentValues values = changeBeanToContentValue(schedule);
            dbHelper.update(values, "int_id" + " = "
                    + "?" + " ", new String[]{String.valueOf(schedule.getInt_id())});
        }

    }

    /** 
     * @Title: changeBeanToContentValue 
     * @Description: Bean转化为ContentValue
     * @param schedule
     * @return ContentValues
     * @throws
     */
    private ContentValues changeBeanToContentValue(ScheduleInfoBean schedule){
        ContentValues values = new ContentValues();

        values.put("create_time", schedule.getCreate_time());
        values.put("end_time", schedule.getEnd_time());
        values.put("foreign_id",schedule.getForeign_id());
        values.put("int_id", schedule.getInt_id());
        values.put("is_read", schedule.getIs_read());
        values.put("member_int_id", schedule.getMember_int_id());
        values.put("start_time",schedule.getStart_time());
        values.put("todo_content", schedule.getTodo_content());
        values.put("todo_title", schedule.getTodo_title());
        values.put("todo_type", schedule.getTodo_type());
        values.put("warning_num", schedule.getWarning_num());
        return values;
    }

}
