/*
 * Shared app constants: fragment labels for four tabs plus a "simple" flag, one-bit button flags,
 * memo-change codes, and to-do and done labels. QUERY_STRING is a mutable static string that
 * starts empty.
 */
package com.caldanor.czzgh3.common;

public class Constant {
	public static  final String FRAGMENT_FLAG_HOME = "今天";
	public static  final String FRAGMENT_FLAG_MESSAGE = "消息";
	public static  final String FRAGMENT_FLAG_WORK = "办公";
	public static  final String FRAGMENT_FLAG_MORE = "更多";
	public static final String FRAGMENT_FLAG_SIMPLE ="simple" ;

	/**
	 * These are powers of two, so several flags combine in one int: HOME | WORK gives 5.
	 */
	public static final int BTN_FLAG_HOME = 1;
	public static final int BTN_FLAG_MESSAGE = 2;
	public static final int BTN_FLAG_WORK = 4;
	public static final int BTN_FLAG_MORE = 8;

	public static String QUERY_STRING = "";

	public static final int MESSAGE_UPDATE_MEMO = 2;//"消息更新备忘录"
	public static final int CHANGE_MEMO_FLAG = 1;//"更改备忘录"
	public static final int SHOUYE_CHANGE_MEMO_FLAG = 2;//从首页进入立即执行更改代办事件
    public static final String FRAGMENT_TODO_SAVECHECK = "待办";
	public static final String FRAGMENT_DONE_SAVECHECK = "已办";



}
