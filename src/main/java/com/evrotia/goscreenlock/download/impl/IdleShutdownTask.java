/*
 * Delayed check posted by DownloadManagerImpl that shuts the manager down only if nothing is
 * waiting or running when it runs.
 */
package com.evrotia.goscreenlock.download.impl;

final class IdleShutdownTask implements Runnable {

	final DownloadManagerImpl manager;

	IdleShutdownTask(DownloadManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if ((this.manager.waitingIds.isEmpty()) && (this.manager.runningIds.isEmpty())) {
			this.manager.shutdown();
		}
	}

}
