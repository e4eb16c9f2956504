/*
 * Parses date text by a pattern and formats dates for list rows, handing the row format to the
 * memo DateUtil.
 */
package com.caldanor.czzgh3.utils;

import com.caldanor.czzgh3.bean.memo.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
	 * Null when the text does not match the pattern.
	 */
	public static Date StringToDate(String text, String pattern) {
		try {
			// A new SimpleDateFormat is made per call because that class is not thread-safe; it
			// uses the default locale and time zone.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * A list-row time: "今天 08:31", "昨天 17:09", "08-27 08:31" or "2012-08-27 08:31"; "" for null.
	 */
	public static String getTimestampString(Date date) {
		return date == null ? "" : DateUtil.formatData(date.getTime(), false);
	}
}
