/*
 * Chains into the default uncaught-exception handler: init saves the current handler and puts this
 * object in its place.
 */
package com.evrotia.goscreenlock.util.crashreport;

import android.content.Context;

/**
 * Logs every uncaught exception of the process through CrashLogger, then hands it on to the
 * handler that was installed before, so the process still ends as usual.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previousHandler = null;

	public void init(Context context) {
		// init must run only once. A second call would save this object as its own previous
		// handler, and it would then call itself without end.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		CrashLogger.errorWithThrowable("CrashReporter", "uncaught exception in thread "
				+ thread.getName(), throwable);
		// With no earlier handler the exception is only logged.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
