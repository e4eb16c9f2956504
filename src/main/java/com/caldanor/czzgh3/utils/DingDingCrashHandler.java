/*
 * Installs itself once, through init, as the process-wide uncaught-exception handler, remembering
 * the previous handler. On a crash it writes a timestamped log file and then passes the exception
 * on, so the earlier handler's crash handling still runs afterwards.
 */
package com.caldanor.czzgh3.utils;

import android.content.Context;
import android.os.Build;

import com.caldanor.czzgh3.config.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each uncaught exception, with the app version and device, to a crash file under
 * Constants.LOG_PATH_SD, then hands it to the handler that was installed before.
 */
public class DingDingCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final DingDingCrashHandler instance = new DingDingCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static DingDingCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The check keeps a second init from storing this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
		File dir = new File(Constants.LOG_PATH_SD);
		dir.mkdirs();
		// Each crash gets its own file, named by the time to the second. A failure to write is
		// only logged, so the handoff below still happens.
		try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
			writer.println("version: " + Utils.getVersion(context));
			writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
			LogX.getInstance().e("DingDingCrashHandler", "crash log not written: " + e);
		}
		// With no previous handler, the exception stops here after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
