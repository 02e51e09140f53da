/*
 * Static helpers start or stop a DownloadJob and ignore a null job; the binder keeps no instance
 * state.
 */
package com.evrotia.goscreenlock.download.impl;

import android.os.Binder;

/**
 * Binder of DownloadService; starts and stops the jobs of the manager that bound it.
 */
public final class DownloadBinder extends Binder {

	public DownloadBinder(DownloadService service) {
	}

	public static void startJob(DownloadJob job) {
		if (job != null) {
			job.start();
		}
	}

	public static void stopJob(DownloadJob job) {
		if (job != null) {
			job.stop();
		}
	}
}
