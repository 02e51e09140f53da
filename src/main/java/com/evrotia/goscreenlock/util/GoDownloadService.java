/*
 * A started service that downloads APK files by name and opens them for install. Each start intent
 * carries downloadUrl and downloadFileName. onStartCommand drops starts that come less than a
 * second after the last accepted one. If a complete APK already exists under
 * StoragePaths.downloadRoot, it opens that file. Otherwise it queues a DownloadTask and runs it on
 * a new thread, unless the same name is already pending. onCreate registers the network receiver
 * and sets up the queue, the DownloadManager and the pending map, and onDestroy tears them down.
 */
package com.evrotia.goscreenlock.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.evrotia.goscreenlock.download.DownloadManager;
import com.evrotia.goscreenlock.download.config.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GoDownloadService extends Service {
	
	private final int statusIdle = 0;
	private final int statusActive = 1;
	final String downloadDir = Environment.getExternalStorageDirectory() + "/Ejnews/download/";
	boolean busy = false;
	DownloadManager downloader = null;
	/**
	 * Keyed by file name plus ".apk". Any entry marks a download already started for that name and
	 * blocks duplicates.
	 */
	HashMap pendingTasks = null;
	private GoDownloadService$NetWorkChangedReceiver networkReceiver = null;
	private int activeStartId = -1;
	ConcurrentLinkedQueue taskQueue = null;

	@Override
	public void onCreate() {
		super.onCreate();
		networkReceiver = new GoDownloadService$NetWorkChangedReceiver(this);

		IntentFilter networkActionFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, networkActionFilter);

		taskQueue = new ConcurrentLinkedQueue();
		downloader = new DownloadManager(getApplicationContext());
		pendingTasks = new HashMap();

		try {
			// Makes sure downloadDir exists on external storage; a failure is only logged.
			File ka = new File(downloadDir);
			if (!ka.exists()) {
				ka.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private long lastStartTime = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A null intent carries no URL or name, so nothing is done.
		if (intent == null) 
		{
			return super.onStartCommand(intent, flags, startId);
		}
		
		// ignore repeated starts within one second
		if (lastStartTime == 0) {
			lastStartTime = System.currentTimeMillis();
		} else {
			long now = System.currentTimeMillis();
			if (now - lastStartTime < 1000) {
				return super.onStartCommand(intent, flags, startId);
			}
		}
		// Only accepted starts reach this line, so the window counts from the last accepted one.
		// For example, starts at 0, 500 and 1200 ms: 0 and 1200 are accepted, and 500 is dropped.
		lastStartTime = System.currentTimeMillis();
		
		notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);

		String url = intent.getStringExtra("downloadUrl");
		String name = intent.getStringExtra("downloadFileName");
		
		File dest = new File(StoragePaths.downloadRoot, name + ".apk");
		
		File tmp = new File(StoragePaths.downloadRoot, name + ".apk.tmp");
				
		// A .tmp file marks an unfinished download. The .apk is opened only when no .tmp exists
		// and the .apk is non-empty.
		if (!tmp.exists() && dest.exists() && dest.length() > 0) {
			openApk(dest);
		} else {
			Integer status = (Integer)pendingTasks.get(name + ".apk");
			// A download begins only when nothing is pending for this name and both URL and name
			// are non-blank. The stored 0 matches statusIdle.
			if ((status == null) && (url != null) && !"".equals(url.trim()) && name != null && !"".equals(name.trim())) {
				pendingTasks.put(name + ".apk", 0);
				DownloadTask task = new DownloadTask(this, url, name);
				taskQueue.add(task);
				Thread t = new Thread(task);
				t.start();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
		if (downloader != null) {
			downloader.stop();
		}
		if (taskQueue != null) { 
			taskQueue.clear();
		}
	}
	
	/**
	 * Opens the file with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is required
	 * because a Service has no activity task.
	 */
	final void openApk(File apkFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	NotificationManager notificationManager = null;
	Handler	handler = new DownloadHandler(this, (byte) 0);
}
