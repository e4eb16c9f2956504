/*
 * Logs each message at one of four levels to logcat and then, through write, optionally to a file.
 * write is synchronized on the single instance, so lines from different threads are appended whole
 * and one after another. The file is named by the current day, so a new file starts each day.
 */
package com.caldanor.czzgh3.utils;

import android.util.Log;

import com.caldanor.czzgh3.config.Constants;
import com.caldanor.czzgh3.config.GlobalVariable;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App logger: writes to logcat and, while GlobalVariable.isAllowWriteLogFile is set, appends each
 * line to a daily file under Constants.LOG_PATH_SD.
 */
public class LogX {
	private static final LogX instance = new LogX();

	public static LogX getInstance() {
		return instance;
	}

	public void e(String tag, String msg) {
		// String.valueOf hands Log the text "null" instead of a null message.
		Log.e(tag, String.valueOf(msg));
		write("E", tag, msg);
	}

	public void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		write("W", tag, msg);
	}

	public void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write("I", tag, msg);
	}

	public void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		write("D", tag, msg);
	}

	private synchronized void write(String level, String tag, String msg) {
		if (!GlobalVariable.isAllowWriteLogFile) {
			return;
		}
		Date now = new Date();
		File dir = new File(Constants.LOG_PATH_SD);
		dir.mkdirs();
		// The true flag opens the file for appending, so every line of a day goes into the same
		// file.
		try (FileWriter writer = new FileWriter(new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log"), true)) {
			writer.write(new SimpleDateFormat("HH:mm:ss.SSS").format(now) + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (Exception e) {
			Log.w("LogX", "log file not written: " + e);
		}
	}
}
