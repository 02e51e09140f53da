/*
 * Tracks the manager's binding to DownloadService: connecting casts the binder to DownloadBinder,
 * marks the manager bound and starts queued tasks through promoteWaiting; disconnecting clears
 * both, so the next addTask binds again.
 */
package com.evrotia.goscreenlock.download.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ManagerServiceConnection implements ServiceConnection {
	final DownloadManagerImpl manager;

	ManagerServiceConnection(DownloadManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.manager.binder = null;
		this.manager.bound = false;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.manager.bound = true;
		this.manager.binder = ((DownloadBinder) service);
		this.manager.promoteWaiting();
	}

}
