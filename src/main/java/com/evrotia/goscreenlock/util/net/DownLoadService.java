/*
 * Service that turns start intents into file downloads and runs them one at a time. onStart reads
 * package name, save directory, URL and file name from the intent, registers a DownloadTask under
 * the package name and queues that name; startNextDownload polls the queue whenever no task is
 * running. Each task clears the downloading flag and calls startNextDownload again from
 * onPostExecute, which drains the queue in order. downloadTasks and downloading are shared with
 * DownloadTask, and the static helpers check connectivity and prepare the target file.
 */
package com.evrotia.goscreenlock.util.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownLoadService extends Service {

	/**
	 * Maps package name to its pending or running task; an entry stays until its task finishes,
	 * which blocks duplicate requests for that package.
	 */
	HashMap downloadTasks = null;
	private ConcurrentLinkedQueue pendingQueue = null;

	/**
	 * True while a task runs; set here just before execute and cleared by the task when it posts
	 * its result.
	 */
	boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadTasks = new HashMap();
		pendingQueue = new ConcurrentLinkedQueue();
	}

	@Override
	public void onDestroy() {
		downloadTasks.clear();
		pendingQueue.clear();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("DS", "DownLoadService os");
		// A null intent carries no download request, so nothing is queued.
		if (intent == null) {
			return;
		}

		super.onStart(intent, startId);

		synchronized (this) {
			// 解析intent创建下载任务并加入等待队列
			DownloadTask task = createDownloadTask(intent);
			if (task != null) { //不为空，说明加入到了等待执行队列中
				startNextDownload();
			}
		}
	}

	/**
	 * 创建下载任务，主要是解析intent，构造DownloadTask
	 * 
	 * @return 新建的下载任务；任务已存在、文件已存在或出错时返回null
	 */
	private DownloadTask createDownloadTask(Intent intent) {
		try { 
			// 下载包名
			String downloadAndroidid = intent
					.getStringExtra("DOWNLOAD_PACKAGE_NAME");
			String filePath = intent.getStringExtra("DOWLOAD_FILE_PATH");
			String downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
			String downloadSaveName = intent
					.getStringExtra("DOWNLOAD_FILE_NAME");// 保存的名字
			// 没有加到下载任务来
			if (downloadTasks.get(downloadAndroidid) == null) {
				File file = new File(filePath + downloadSaveName);
				if (!file.exists()) {
					DownloadTask task = new DownloadTask(this);
					task.setParameters(downloadAndroidid, filePath,
							downloadUrl, downloadSaveName);
					pendingQueue.add(downloadAndroidid);
					downloadTasks.put(downloadAndroidid, task);
					return task;
				}
			}

			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("DS", "null in createThemePreviewDownLoadTask ");
			return null;
		}
	}

	/**
	 * 通知服务有新的下载任务
	 */
	final void startNextDownload() {
		Log.d("DS", "notifyNewDownLoadTask");
		synchronized (this) {
			// 没有正在下载的任务，且还有等待任务
			if (!downloading && pendingQueue != null && !pendingQueue.isEmpty()) {
				DownloadTask task = (DownloadTask) downloadTasks
						.get(pendingQueue.poll());
				if (task != null) {
					downloading = true;
					Log.d("DS", "execute");
					task.execute();
				}
			}
		}
	}

	/**
	 * 判断wifi或移动网络是否已连接或正在连接
	 */
	static boolean isNetworkAvailable(Context context) {
		// True if any network whose type name is WIFI is connected or connecting, otherwise if the
		// mobile network is; with no ConnectivityManager the result is false.
		boolean available = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo[] allNetworkInfo = connManager.getAllNetworkInfo();
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (allNetworkInfo != null) {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getTypeName().equals("WIFI")
							&& allNetworkInfo[i].isConnectedOrConnecting()) {
						return true;
					}
				}
			}
			if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
				available = true;
			}
		}
		return available;
	}

	/**
	 * 根据路径重新创建一个文件，已存在则先删除
	 * 
	 * @param filePath
	 *            文件完整路径
	 * @return 文件
	 */
	public static File recreateFile(String filePath) {
		// Deletes any existing file so each download starts from an empty one, creates missing
		// parent folders, then the file; failures are only printed, so the returned File may not
		// exist.
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		if (!file.exists()) {
			try {
				File parentFile = file.getParentFile();
				if (parentFile != null && !parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
