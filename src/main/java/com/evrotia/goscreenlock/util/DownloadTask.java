/*
 * Runs once for each requested file. It marks the service busy and queues a download.DownloadTask,
 * a class of the same name in another package, with itself as listener. onUpdate turns each status
 * into a message for service.handler, with the status as what and the task as obj.
 */
package com.evrotia.goscreenlock.util;

import com.evrotia.goscreenlock.download.DownloadListener;

import java.util.List;

/**
 * Downloads one APK for GoDownloadService through its download manager; every status change goes
 * to the service's handler, which shows the progress and opens the finished file.
 */
final class DownloadTask implements Runnable, DownloadListener {

	private final GoDownloadService service;
	private final String url;
	private final String name;

	DownloadTask(GoDownloadService service, String url, String name) {
		this.service = service;
		this.url = url;
		this.name = name;
	}

	@Override
	public void run() {
		service.busy = true;
		// The file is saved as name plus ".apk", and name is also used as the task's first
		// argument.
		service.downloader.addTask(new com.evrotia.goscreenlock.download.DownloadTask(name, url, name + ".apk", this));
	}

	@Override
	public void onUpdate(com.evrotia.goscreenlock.download.DownloadTask task, int status, int errorCode, Object data, List items) {
		service.handler.obtainMessage(status, task).sendToTarget();
	}
}
