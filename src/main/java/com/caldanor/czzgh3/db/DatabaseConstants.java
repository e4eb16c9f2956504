/*
 * Holds the database name and version, plus the column names and create and drop SQL for the
 * contact and message tables. Each CREATE statement is a compile-time constant built from the
 * column constants, so the names in the SQL always match those constants exactly.
 */
package com.caldanor.czzgh3.db;

public class DatabaseConstants {
    /**
     * Neither field is final, so any code can reassign them at run time, and readers see whatever
     * value is current.
     */
    public static  int  DATABASE_VERSION = 5;
    public static  String DATABASE_NAME = "dingding_db";


    // 联系人DB
    public class DatabaseContact {
        public static final String TABLE_NAME = "table_contact";
        /**
         * Yields "(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,int_id ,mobile ,name
         * ,account ,header ,head_url)". Every column but _id is declared without a type, so SQLite
         * stores values as given with no type conversion.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " ("
                + DatabaseContact._ID               //主键，自增长
                + " INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + DatabaseContact.INT_ID
                + " ," + DatabaseContact.MOBILE + " ," + DatabaseContact.NAME + " ," + DatabaseContact.ACCOUNT + " ,"
                + DatabaseContact.HEADER + " ," + DatabaseContact.HEAD_URL + ")";

        /**
         * IF EXISTS keeps the drop from failing when the table was never created.
         */
        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "
                + TABLE_NAME;

        public static final String _ID = "_id"; //主键
        public static final String ACCOUNT = "account"; //账号
        public static final String HEADER = "header";  //头像
        public static final String HEAD_URL = "head_url";   //头像URL
        public static final String INT_ID = "int_id";      //用户ID
        public static final String MOBILE = "mobile";  //电话
        public static final String NAME = "name";    //姓名
    }

    public class DatabaseContactMessage {
        public static final String TABLE_NAME = "table_message";
        /**
         * Same layout as the contact table, except that noReadNum is declared INTEGER and so gets
         * integer affinity; the other eight columns besides _id are untyped.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " ("
                + DatabaseContactMessage._ID               //主键，自增长
                + " INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + DatabaseContactMessage.INT_ID
                + " ," + DatabaseContactMessage.NOREADNUM + " INTEGER," + DatabaseContactMessage.TODO_TYPE + " ," + DatabaseContactMessage.BULLETIN_TYPE + " ," + DatabaseContactMessage.BULLETIN_TITLE + " ,"
                + DatabaseContactMessage.ISREAD + " ," + DatabaseContactMessage.MEMBER_ID + " ," + DatabaseContactMessage.BULLETIN_CONTENT + " ," + DatabaseContactMessage.TIME_STAMP + ")";

        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "
                + TABLE_NAME;

        public static final String _ID = "_id"; //主键
        public static final String INT_ID = "int_id"; //id
        public static final String NOREADNUM = "noReadNum";  //未读信息号
        public static final String TODO_TYPE = "todo_type";  //代办事项类型
        public static final String BULLETIN_TYPE = "bulletin_type";      //公告类型
        public static final String BULLETIN_TITLE= "bulletin_title";    //公告标题
        public static final String ISREAD = "isread";     //已读未读标志位
        public static final String MEMBER_ID = "member_id";//用户id
        public static final String BULLETIN_CONTENT = "bulletin_content";//公告推送内容
        public static final String TIME_STAMP = "time_stamp";//时间戳
    }

}
