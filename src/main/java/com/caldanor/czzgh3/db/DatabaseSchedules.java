/*
 * Holds the database name and version plus the SQL and column names for two tables, table_schedule
 * and table_all_schedule, which share the same thirteen columns. Each nested class builds its
 * CREATE and DROP statements from its own column constants. Renaming a constant therefore changes
 * both the SQL and every query that names the constant, such as those in ScheduleDBManager, which
 * reads and writes table_schedule.
 */
package com.caldanor.czzgh3.db;

/**
 * 日程和全部日程数据库存储
 */
public class DatabaseSchedules {
    // 数据库名称及版本号
    public static String DATABASE_NAME = "dingding_db";
    public static int DATABASE_VERSION = 7;

    /**
     * A non-static inner class may still declare these static fields because each one is a
     * compile-time String constant.
     */
    public class DatabaseSchedule {
        public static final String TABLE_NAME = "table_schedule";
        /**
         * The column constants are declared further down. Naming them through the class makes that
         * forward reference legal, and because they are constants the whole string is folded at
         * compile time into "CREATE TABLE IF NOT EXISTS table_schedule (_id INTEGER ...
         * AUTOINCREMENT,int_id ,create_time ,... ,foreign_id)". Columns after _id carry no type,
         * which SQLite accepts, so each stores whatever value type is inserted.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + DatabaseSchedule.TABLE_NAME
                + " ("

                + DatabaseSchedule._ID
                + " INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"

                + DatabaseSchedule.INT_ID + " ,"

                + DatabaseSchedule.CREATE_TIME + " ,"

                + DatabaseSchedule.MEMBER_INT_ID + " ,"

                + DatabaseSchedule.TODO_TITLE + " ,"

                + DatabaseSchedule.TODO_CONTENT + " ,"

                + DatabaseSchedule.START_TIME + " ,"

                + DatabaseSchedule.END_TIME + " ,"

                + DatabaseSchedule.TODO_TYPE + " ,"

                + DatabaseSchedule.IS_READ + " ,"

                + DatabaseSchedule.IS_FINISHED + " ,"

                + DatabaseSchedule.WARNING_NUM + " ,"

                + DatabaseSchedule.FOREIGN_ID + ")";

        /**
         * Folds to "DROP TABLE IF EXISTS table_schedule", which does nothing when the table is
         * absent.
         */
        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "
                + DatabaseSchedule.TABLE_NAME;
        public static final String _ID = "_id";
        public static final String INT_ID="int_id";
        public static final String CREATE_TIME="create_time";
        public static final String MEMBER_INT_ID="member_int_id";
        public static final String TODO_TITLE="todo_title";
        public static final String TODO_CONTENT="todo_content";
        public static final String START_TIME="start_time";
        public static final String END_TIME="end_time";
        public static final String TODO_TYPE="todo_type";
        public static final String IS_READ="is_read";
        public static final String IS_FINISHED="is_finished";
        public static final String WARNING_NUM="warning_num";
        public static final String FOREIGN_ID="foreign_id";

    }

    /**
     * Same columns and SQL as DatabaseSchedule but for table_all_schedule; a column added to one
     * class has to be added to the other by hand to keep the two tables alike.
     */
    public class DatabaseAllSchedule {
        public static final String TABLE_NAME = "table_all_schedule";
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + DatabaseAllSchedule.TABLE_NAME
                + " ("

                + DatabaseAllSchedule._ID
                + " INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,"

                + DatabaseAllSchedule.INT_ID + " ,"

                + DatabaseAllSchedule.CREATE_TIME + " ,"

                + DatabaseAllSchedule.MEMBER_INT_ID + " ,"

                + DatabaseAllSchedule.TODO_TITLE + " ,"

                + DatabaseAllSchedule.TODO_CONTENT + " ,"

                + DatabaseAllSchedule.START_TIME + " ,"

                + DatabaseAllSchedule.END_TIME + " ,"

                + DatabaseAllSchedule.TODO_TYPE + " ,"

                + DatabaseAllSchedule.IS_READ + " ,"

                + DatabaseAllSchedule.IS_FINISHED + " ,"

                + DatabaseAllSchedule.WARNING_NUM + " ,"

                + DatabaseAllSchedule.FOREIGN_ID + ")";

        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS "
                + DatabaseAllSchedule.TABLE_NAME;
        public static final String _ID = "_id";
        public static final String INT_ID="int_id";
        public static final String CREATE_TIME="create_time";
        public static final String MEMBER_INT_ID="member_int_id";
        public static final String TODO_TITLE="todo_title";
        public static final String TODO_CONTENT="todo_content";
        public static final String START_TIME="start_time";
        public static final String END_TIME="end_time";
        public static final String TODO_TYPE="todo_type";
        public static final String IS_READ="is_read";
        public static final String IS_FINISHED="is_finished";
        public static final String WARNING_NUM="warning_num";
        public static final String FOREIGN_ID="foreign_id";

    }
}
