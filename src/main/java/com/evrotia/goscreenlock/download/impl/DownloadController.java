/*
 * Ties one task and listener to a DownloadThread. start creates and starts a thread only if none
 * is held. stop sets status 3, which DownloadThread.setStatus treats as a cancel, then drops the
 * reference so a later start spawns a new thread.
 */
package com.evrotia.goscreenlock.download.impl;

import android.content.Context;

import com.evrotia.goscreenlock.download.DownloadListener;
import com.evrotia.goscreenlock.download.DownloadTask;

public final class DownloadController implements DownloadJob {

	Context context;
	DownloadTask task;
	DownloadListener listener;
	private DownloadThread thread;
	
	public DownloadController(Context context, DownloadTask task, DownloadListener listener) {
		if (context == null)
			throw new IllegalArgumentException("context can not be null");
		
		this.context = context;
		this.task = task;
		this.listener = listener;
	}

	@Override
	public void start() {
		if (thread == null) {
			thread = new DownloadThread(this, (byte) 0);
			thread.start();
		}
	}

	@Override
	public void stop() {
		if (thread != null) {
			thread.setStatus(3);
			thread = null;
		}
	}
	
}
