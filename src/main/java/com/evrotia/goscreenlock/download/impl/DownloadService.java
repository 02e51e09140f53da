/*
 * Bound Android service whose onBind returns a DownloadBinder created in onCreate with the service
 * itself; onStart and onDestroy only call the superclass.
 */
package com.evrotia.goscreenlock.download.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

	private Context context;
	// download service binder
	private DownloadBinder binder;

	public void onCreate() {
		super.onCreate();
		context = this;
		binder = new DownloadBinder(this);
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
