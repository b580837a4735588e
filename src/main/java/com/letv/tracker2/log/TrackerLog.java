/*
 * Static wrappers around android.util.Log that put a shared prefix in front of each module tag and
 * stay silent when disabled. setEnabled and setTagPrefix change process-wide state that every
 * later log call reads; logging is on by default.
 */
package com.letv.tracker2.log;

import android.util.Log;

public final class TrackerLog {
	private static boolean enabled = true;

	private static String tagPrefix = "[unknown]"; // 各个tag的前缀统一设置

	private static String logDirectory;

	private static String logFilePath;
	
	private static final String writeFailMessage = "Failed to write log file";

	private static final String timePattern = "yyyy-MM-dd hh:mm:ss";

	private TrackerLog() {
	}

	public static void setEnabled(boolean bEnable) {
		enabled = bEnable;
	}

	/**
	 * 设置tag的前缀,例如:传入参数"Tracker",那么各tag就变成[TTracker]xxxTag,
	 * 输出的日志则可通过关键字[TTracker]过滤.<br>
	 * 注意只能设置一个前缀
	 * 
	 * @param sPrefix
	 *            各个tag的前缀名
	 */
	public static void setTagPrefix(String sPrefix) {
		if (sPrefix != null) {
			// Passing "Agnes" gives "[TAgnes]", so module tag "AgnesTracker_App" is logged as
			// "[TAgnes]AgnesTracker_App"; null keeps the current prefix.
			tagPrefix = "[T" + sPrefix + "]";
		}
	}

	public static void logError(String moudleTag, String msgTag, String msg,
			Throwable tr) {
		if (enabled) {
			Log.e(tagPrefix + moudleTag, msg, tr);
			
		}
	}

	public static void logErrorMessage(String moudleTag, String msgTag,
			String msg) {
		if (enabled) {
			Log.e(tagPrefix + moudleTag, msg);
		}
	}

	public static void logInfo(String moudleTag, String msgTag, String msg) {
		if (enabled) {
			Log.i(tagPrefix + moudleTag, msg);
			
		}
	}

	private static String stackTraceToString(Throwable tr) {
		// Writes one stack element per line, each followed by a newline; an empty trace gives "",
		// and causes are not included.
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] trace = tr.getStackTrace();
		for (StackTraceElement el : trace) {
			sb.append(el.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

}
