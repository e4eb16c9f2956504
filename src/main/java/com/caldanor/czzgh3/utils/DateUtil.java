/*
 * Extends the memo DateUtil so its static helpers are reachable here, and adds today's year,
 * month, day and weekday; each reads the clock on every call.
 */
package com.caldanor.czzgh3.utils;

import java.util.Calendar;

/**
 * The date helpers of bean.memo.DateUtil (getCurrentDateString, getTime and the rest are
 * inherited), plus today's parts for the points calendar.
 */
public class DateUtil extends com.caldanor.czzgh3.bean.memo.DateUtil {
	private static final String[] XINQI = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Today's weekday as "星期一" … "星期日".
	 */
	public static String getCurrentXinqi() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes XINQI from 0.
		return XINQI[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getCurrentYear() {
		return getCurrentDateString("yyyy");
	}

	public static String getCurrentMonth() {
		return getCurrentDateString("MM");
	}

	public static String getCurrentDay() {
		return getCurrentDateString("dd");
	}
}
