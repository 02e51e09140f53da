/*
 * Wraps Log.isLoggable for one fixed tag. The result follows the system log property as it is at
 * the time of each call.
 */
package com.evrotia.goscreenlock.util.crashreport;

import android.util.Log;

/**
 * Decides which levels CrashLogger writes, from the system log level of its tag
 * ("setprop log.tag.com.jb DEBUG" turns on debug output; INFO and above are on by default).
 */
final class LogLevelChecker {
	private static final String tag = "com.jb";

	boolean isLoggable(int level) {
		return Log.isLoggable(tag, level);
	}
}
