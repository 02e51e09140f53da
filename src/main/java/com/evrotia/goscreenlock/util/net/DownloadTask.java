/*
 * One file download run as an AsyncTask for DownLoadService. onPreExecute replaces the target file
 * with an empty one, download fetches the URL in the background and writes the body into it, and
 * onPostExecute broadcasts the outcome, removes the task from the service's map, clears its
 * downloading flag and starts the next queued download. The connection and streams are fields so
 * the finally block can release whichever were opened.
 */
package com.evrotia.goscreenlock.util.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

final class DownloadTask extends AsyncTask<Object, Object, Boolean> {
	public String packageName = null;
	public String savePath = null;
	public String url = null;
	public String fileName = null;

	public int downloadState = 1;

	@Override
	protected final Boolean doInBackground(Object... params) {
		return download();
	}

	final DownLoadService service;

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Log.d("DS", "onPostExecute " + packageName);

		Intent intended = new Intent(
				"DOWNLOAD_BROCAST_ACTION");
		// The state comes from the success field, which starts true and is set false on each
		// failure path, not from the Boolean passed in as result.
		if (success) {
			intended.putExtra(
					"DOWLOAD_STATE",
					0);
		} else {
			intended.putExtra(
					"DOWLOAD_STATE",
					1);
			Log.d("DS", "fail " + packageName);
		}
		intended.putExtra(
				"DOWNLOAD_PACKAGE_NAME",
				packageName);
		intended.putExtra(
				"DOWNLOAD_FILE_NAME",
				fileName);

		service.sendBroadcast(intended);
		// Removing the entry lets a later request for this package be queued again, and clearing
		// downloading before startNextDownload is what lets the next queued task run.
		synchronized (this) {
			service.downloadTasks.remove(packageName);
			service.downloading = false;
			service.startNextDownload();
		}
	}

	DownloadTask(DownLoadService service) {
		super();
		this.service = service;
	}

	public final void setParameters(String pkgName, String savePath,
			String url, String fileName) {
		this.packageName = pkgName;
		this.savePath = savePath;
		this.url = url;
		this.fileName = fileName;
	}

	private HttpURLConnection connection = null;
	private InputStream inputStream = null;
	private FileOutputStream outputStream = null;

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	private File targetFile = null;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		Log.d("DS", "onPreExecute");
		// Runs on the main thread before doInBackground, so the empty file exists before writing
		// starts; savePath + fileName is joined with no separator, as in DownLoadService.
		targetFile = DownLoadService.recreateFile(savePath + fileName);
		Log.d("DS", "ready");
	}

	private boolean success = true;

	private Boolean download() {
		try { // 捕获异常
			Log.d("DS", "doInBackground");
			// With neither WIFI nor mobile connected or connecting, the task fails before any
			// connection is opened.
			if (!DownLoadService.isNetworkAvailable(service.getApplicationContext())) {
				Log.d("DS", "isNetActive faile");
				success = false;
				return false;
			}
			URL targetURL = new URL(url);
			// 连接
			Log.d("DS", this.url);
			ConnectivityManager connManager = (ConnectivityManager) service
					.getApplicationContext().
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkINfo = connManager.getActiveNetworkInfo();
			boolean proxyMode = false;
			// Proxy mode is used only when the active network is mobile and a default or
			// per-context proxy host is set.
			if (networkINfo != null
					&& networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (android.net.Proxy.getDefaultHost() != null
						|| android.net.Proxy.getHost(service
								.getApplicationContext()) != null) {
					proxyMode = true;
				}
			}

			if (proxyMode) {
				TelephonyManager tm = (TelephonyManager) service
						.getApplicationContext().
						getSystemService(Context.TELEPHONY_SERVICE);
				// 0=中国移动,1=中国联通,2=中国电信,-1=其他
				int mnc = -1;
				String mimsi = tm.getSimOperator();
				// Operator codes are matched by prefix; a null or unmatched operator leaves mnc at
				// -1, which takes the proxy path just like 0 and 2.
				if (mimsi != null) {
					if (mimsi.startsWith("46000")
							|| mimsi.startsWith("46002")) {
						mnc = 0;
					} else if (mimsi.startsWith("46001")) {
						mnc = 1;
					} else if (mimsi.startsWith("46003")) {
						mnc = 2;
					}
				}
				// Only mnc 1 connects directly with 45000 ms timeouts; every other value goes
				// through an HTTP proxy at the context's proxy host and port, with 60000 ms
				// timeouts and 4096-byte chunked streaming.
				if (mnc != 1) {
					String proxyHost = android.net.Proxy
							.getHost(service.getApplicationContext());
					int proxyPort = android.net.Proxy
							.getPort(service.getApplicationContext());
					connection = (HttpURLConnection) targetURL.openConnection(
							new java.net.Proxy(
									java.net.Proxy.Type.HTTP,
									new InetSocketAddress(proxyHost, proxyPort)));
					connection.setConnectTimeout(60 * 1000);
					connection.setReadTimeout(60 * 1000);
					connection.setChunkedStreamingMode(4 * 1024);
				} else {
					connection = (HttpURLConnection) targetURL
							.openConnection();
					connection.setConnectTimeout(45 * 1000);
					connection.setReadTimeout(45 * 1000);
				}

			} else {
				connection = (HttpURLConnection) targetURL.openConnection();
				connection.setConnectTimeout(45 * 1000);
				connection.setReadTimeout(45 * 1000);
			}
			connection.setDoInput(true);
			boolean isHttpConnected = false;
			// Only status 200 counts; any other code, even another 2xx, fails the download with
			// nothing written to the file.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isHttpConnected = true;
			}
			if (isHttpConnected) {
				inputStream = connection.getInputStream();
				int length = 0;
				byte[] bytes = new byte[1024 * 4];
				outputStream = new FileOutputStream(targetFile, false);
				// 开始下载
				Log.d("DS", "DownLoadService ding");
				// read returns -1 at end of stream; each pass writes just the bytes read, at most
				// 4096, so the file holds exactly the received body.
				while ((length = inputStream.read(bytes)) > 0) {
					outputStream.write(bytes, 0, length);
				}

			} else { // 连接失败
				Log.d("DS", "Connection faile");
				success = false;
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		} finally { // 下载完成后处理
			// Runs on every exit path, the early returns included; a failed close also marks the
			// download as failed.
			if (connection != null) {
				connection.disconnect();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					success = false;
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					success = false;
				}
			}
		}

		return true;
	}
}
