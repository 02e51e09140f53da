/*
 * A lazily created singleton that sends the startup statistics and then the settings statistics on
 * each start call. setUp must run before start, since start uses the StatisticsManager that setUp
 * stores; until then the field is null.
 */
package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;

/**
 * Runs the requests due when the app starts: the startup and settings statistics.
 */
public final class RequestScheduler {

	private static RequestScheduler instance;

	private StatisticsManager statistics;

	/**
	 * The context is not used here; the first call creates the single instance and every later
	 * call returns that same object.
	 */
	public static synchronized RequestScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new RequestScheduler();
		}
		return instance;
	}

	public final void setUp(Context context) {
		statistics = StatisticsManager.getInstance(context);
	}

	public final void start(Context context) {
		statistics.reportStartup(context);
		statistics.reportSettings(context);
	}
}
