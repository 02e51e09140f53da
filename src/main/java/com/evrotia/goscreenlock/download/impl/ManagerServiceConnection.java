package com.evrotia.goscreenlock.download.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects service binding state back into the manager's binder and bound fields.
 */
final class ManagerServiceConnection implements ServiceConnection {
	final DownloadManagerImpl manager;

	ManagerServiceConnection(DownloadManagerImpl paramDownloadManagerImpl) {
		this.manager = paramDownloadManagerImpl;
	}

	@Override
	public final void onServiceDisconnected(ComponentName paramComponentName) {
		this.manager.binder = null;
		this.manager.bound = false;
	}

	@Override
	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
		this.manager.bound = true;
		// The cast assumes DownloadService returns a DownloadBinder from onBind.
		this.manager.binder = ((DownloadBinder) paramIBinder);
		// Starts tasks that were queued while the service was not yet bound.
		this.manager.promoteWaiting();
	}

}
