/*
 * Static logging front end over android.util.Log: each public method first asks the shared level
 * checker whether its level is loggable, and only then builds a tag and writes one entry, so a
 * disabled level costs no tag building or stack walk.
 */
package com.evrotia.goscreenlock.util.crashreport;

import android.util.Log;

public final class CrashLogger {
	/**
	 * Created once in the static initializer and shared by every logging call as the only level
	 * gate.
	 */
	private static LogLevelChecker levelChecker;
	
	static {
		levelChecker = new LogLevelChecker();
	}
	
	public final static String getStackTraceString(Throwable throwable) {
		return Log.getStackTraceString(throwable);
	}
	
	public final static void debug(String where, String content) {
		if (levelChecker.isLoggable(Log.DEBUG)) {
			Log.d(buildTag(where, null), content);
		}
	}	
	
	public final static void info(String where, String content) {
		if (levelChecker.isLoggable(Log.INFO)) {
			Log.i(buildTag(where, null), content);
		}
	}
	
	public final static void infoFrom(String where, String content, Object source) {
		if (levelChecker.isLoggable(Log.INFO)) {
			Log.i(buildTag(where, source), content);
		}
	}
	
	public final static void errorFrom(String where, String content, Object source) {
		if (levelChecker.isLoggable(Log.ERROR)) {
			Log.e(buildTag(where, source), content);
		}
	}
	
	public final static void errorWithThrowable(String where, String content, Throwable throwable) {
		if (levelChecker.isLoggable(Log.ERROR)) {
			Log.e(buildTag(where, null), content, throwable);
		}
	}
	
	private final static String buildTag(String where, Object object) {
		String tag = "com.jb@";
		
		try {
			if (object != null) {
				String clsName = object.getClass().getName();
				tag += clsName + "::";
				// frame 2 is the method that called the public logging method
				String stackTrace = new Exception().getStackTrace()[2].getMethodName();
				tag += stackTrace + "@";
			}
			tag += where;
		} catch (Exception e) {
			// keep the tag built so far
		}
		
		return tag;
	}
}
