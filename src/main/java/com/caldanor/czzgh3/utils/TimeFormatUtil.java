/*
 * Parses the text with each of PATTERNS in turn, longest first, and reformats the first successful
 * parse to the wanted precision.
 */
package com.caldanor.czzgh3.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Rewrites server time text, e.g. "2014-08-08 16:17:19.0", to minute or second precision. Text
 * that is not a date comes back unchanged; null gives "".
 */
public class TimeFormatUtil {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public static String formatterMin(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	public static String formatterS(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return time == null ? "" : time;
		}
		// parse reads from the start and ignores trailing text, so a ".0" suffix is dropped;
		// date-only text fails the first two patterns, and formatterS then adds 00:00:00.
		for (String p : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).format(new SimpleDateFormat(p).parse(time));
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
		return time;
	}
}
