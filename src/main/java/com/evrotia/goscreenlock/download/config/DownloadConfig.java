/*
 * Holds default download settings: the download root from StoragePaths and a retry count of 3.
 */
package com.evrotia.goscreenlock.download.config;

public final class DownloadConfig {

	private String dir;
	private int retryCount;
	
	public DownloadConfig() {
		dir = StoragePaths.downloadRoot;
		retryCount = 3;
	}
	
	public final String getDir() {
		return dir;
	}
	
	public final int getRetryCount() {
		return retryCount;
	}
}
