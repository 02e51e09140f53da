package com.evrotia.goscreenlock.util.job;

/**
 * Results of the lock screen's background jobs (JobManager).
 */
public interface JobCallback {

	/** A setting job has finished. */
	void settingSuccess(float power);

	/** The phone was shaken while the lock screen was shown. */
	void shakeShowNewsSuccess();
}
