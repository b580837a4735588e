/*
 * Static logging helper that writes to Android Log while needLog is set, tagging each line with a
 * version prefix before the class name; logID is accepted but unused.
 */
package com.letv.tracker2.util;

import android.util.Log;

public final class TrackerLog {
	private static boolean needLog = true;
	private static String agnesVersion = "[unknown]";
	
	public static void setAgnesVersion(String version) {
		if (version != null) {
			// Version 2.1 gives the prefix [T2.1]; null keeps [unknown].
			agnesVersion = "[T" + version + "]";
		}
	}
	
	public static void error(String className,String logID,String discription,Throwable e) {
		if (needLog) Log.e(agnesVersion+className,discription,e);
	}
	
	public static void error(String className,String logID,String discription) {
		if (needLog) Log.e(agnesVersion+className,discription);
	}
	
	public static void log(String className, String logID, String discription) {
		if (needLog) Log.i(agnesVersion+className,discription);
	}
}
