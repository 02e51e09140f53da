/*
 * Front for the download engine: the constructor rejects a null context, builds a default
 * DownloadConfig and hands both to a DownloadManagerImpl. addTask, removeTask and stop then
 * delegate to that object, and a null task is ignored without error.
 */
package com.evrotia.goscreenlock.download;

import android.content.Context;

import com.evrotia.goscreenlock.download.config.DownloadConfig;
import com.evrotia.goscreenlock.download.impl.DownloadManagerImpl;

public final class DownloadManager {

	private Context context;
	private DownloadConfig config;
	private DownloadManagerImpl downloader;

	public DownloadManager(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		} else {
			this.context = context;
			// A new config per manager, so the folder and retry count are DownloadConfig's
			// defaults.
			this.config = new DownloadConfig();
			downloader = new DownloadManagerImpl(context, config);
			return;
		}
	}

	/**
	 * add new Task
	 * 
	 * @param task
	 */
	public final void addTask(DownloadTask task) {

		if (task == null) {
			return;
		} else {
			downloader.addTask(task);
			return;
		}
	}

	/**
	 * pause Task
	 * 
	 * @param task
	 */
	public final void removeTask(DownloadTask task) {

		if (task == null) {
			return;
		} else {
			// Delegates to pauseTask on the implementation.
			downloader.pauseTask(task);
			return;
		}
	}
	
	public final void stop() {
		downloader.shutdown();
	}
}
