/*
 * Runs one HTTP download on its own thread, resuming into a .tmp file beside the target and
 * renaming it once complete. run checks connectivity and measures any existing temp file. It then
 * asks for the remaining bytes with a Range header, through the mobile proxy when one is set. It
 * streams the body into the file while updating the controller's task and notifying its listener.
 * status holds the state reported to the listener, and setStatus is how another thread cancels,
 * since statuses 3, 4 and 8 end the read loop; any exception ends the run in status 6.
 */
package com.evrotia.goscreenlock.download.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.evrotia.goscreenlock.download.config.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread {

	final DownloadController controller;
	/**
	 * Starts at 0, so the first chunk read always passes the 1300 ms check and triggers a progress
	 * notification.
	 */
	private long lastUpdate = 0L;
	private int status = -1;
	private boolean cancelled = false;

	private DownloadThread(DownloadController downloadController) {
		super();
		controller = downloadController;
	}

	DownloadThread(DownloadController downloadController, byte byte0) {
		this(downloadController);
	}

	public final void run() {
		try {
			setStatus(1);
			notifyStatus(-1, null);
			cancelled = false;
			
			// Check network availability
			NetworkInfo networkInfo = ((ConnectivityManager) controller.context.getSystemService("connectivity"))
					.getActiveNetworkInfo();
			boolean networkAvailable;
			// Only CONNECTING or CONNECTED counts as usable; anything else throws, and the outer
			// catch turns that into status 6.
			if (networkInfo == null
					|| (networkInfo.getState() != android.net.NetworkInfo.State.CONNECTING && networkInfo.getState() != android.net.NetworkInfo.State.CONNECTED))
				networkAvailable = false;
			else
				networkAvailable = true;
			if (!networkAvailable)
				throw new DownloadException("Network Unavailable");
			
			URI uri;
			try {
				uri = new URI(controller.task.getUrl());
			} catch (URISyntaxException e) {
				e.printStackTrace();
				throw e;
			}
			
			// Make target download temp file
			String tmpPath = (new StringBuilder(String.valueOf(controller.task.getDir())))
					.append(controller.task.getFileName()).append(".tmp")
					.toString();
			
			File file = new File(tmpPath);
			File parentDir;
			int currentBytes;
			// A missing temp file means a fresh start at byte 0; an existing one is resumed from
			// its current length.
			if (!file.exists()) {
				currentBytes = 0;
				parentDir = file.getParentFile();
				if (parentDir != null && !parentDir.exists())
					parentDir.mkdirs();
				file.createNewFile();
			} else {
				currentBytes = (int) file.length();
			}
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
			randomAccessFile.seek(currentBytes);

			HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
			HttpGet request = new HttpGet(uri);
			// Asks only for the bytes not yet on disk, e.g. 4096 saved bytes give "bytes=4096-".
			request.addHeader("RANGE", (new StringBuilder("bytes=")).append(
					currentBytes).append("-").toString());
			DefaultHttpClient dhc = new DefaultHttpClient();

			int netState = -1;
			Context context = controller.context;
			String proxyHostName = null;
			NetworkInfo cm_networkinfo;
			boolean activeNetworkAvailable;
			
			cm_networkinfo = ((ConnectivityManager) context
					.getSystemService("connectivity")).getActiveNetworkInfo();
			if (cm_networkinfo != null
					&& (cm_networkinfo.getState() == android.net.NetworkInfo.State.CONNECTING || cm_networkinfo.getState() == android.net.NetworkInfo.State.CONNECTED))
				activeNetworkAvailable = true;
			else
				activeNetworkAvailable = false;
			
			// netState becomes 1 for Wi-Fi, 2 for mobile with a proxy host and 3 for mobile
			// without one, and stays -1 otherwise; only 2 changes the client setup.
			if (activeNetworkAvailable)
				if (cm_networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
					netState = 1;
				else if (cm_networkinfo.getType() == ConnectivityManager.TYPE_MOBILE)
					if (android.net.Proxy.getDefaultHost() != null
							|| Proxy.getHost(context) != null)
						netState = 2;
					else
						netState = 3;
			if (2 == netState) {
				Context controllerContext = controller.context;
				// The context's proxy host wins, with the default host as fallback, and the port
				// is always taken from the context.
				proxyHostName = Proxy.getHost(controllerContext);
				if (proxyHostName == null)
					proxyHostName = Proxy.getDefaultHost();
				int port = Proxy.getPort(controllerContext);
				
				HttpHost proxyHost = new HttpHost(proxyHostName, port);
				dhc.getParams().setParameter("http.route.default-proxy", proxyHost);
			}

			dhc.getParams().setParameter("http.socket.timeout", controller.task.getConnectTimeout());
			dhc.getParams().setParameter("http.connection.timeout", controller.task.getReadTimeout());
			try {

				HttpResponse response = dhc.execute(host, request);
				// Without braces, the else covers only setFinished(false); status = 7 and all the
				// response handling below run in both cases.
				if (response.getFirstHeader("Content-Range") != null)
					controller.task.setFinished(true);
				else
					controller.task.setFinished(false);
					status = 7;
					int errorCode = response.getStatusLine()
							.getStatusCode();
					// 200 and 206 both accepted; with 200 the whole body is written from the
					// start of the file.
					if (errorCode == 200 || errorCode == 206) {
						// A 200 means the server sent the whole file despite the Range header, so
						// the partial bytes are discarded: e.g. 4096 bytes on disk are cut to 0
						// and writing restarts at the beginning.
						if (errorCode == 200 && currentBytes > 0) {
							randomAccessFile.setLength(0);
							randomAccessFile.seek(0);
							currentBytes = 0;
						}
						int requestLength;
						InputStream input;
						int bytesSinceUpdate;
						int bytesRead;
						long total;
						long expectedTotal;
						
						requestLength = (int) response.getEntity()
								.getContentLength();
						input = response.getEntity().getContent();
						byte buffer[] = new byte[1024];
						bytesSinceUpdate = 0;
						bytesRead = 0;
						// Has no effect if a cancel already arrived, because setStatus refuses 2
						// once cancelled.
						setStatus(2);
						
						// Total size is the resumed bytes plus this response's length, e.g. 4096 +
						// 6000 = 10096; it is -1 when the length is unknown, which makes the
						// percent -1.
						if (requestLength != -1)
							expectedTotal = currentBytes + requestLength;
						else
							expectedTotal = -1L;
						total = expectedTotal;
						controller.task.setTotal(total);
						// Ends when another thread cancels through setStatus, or when read returns
						// -1 at end of stream.
						while (!cancelled) {
							int count = input.read(buffer);
							if (count > 0) {
								
								randomAccessFile.write(buffer, 0, count);
								bytesRead += count;
								bytesSinceUpdate += count;
								long downloaded = currentBytes + bytesRead;
								// notify progress
								controller.task.setDownloaded(downloaded);
								controller.task.setThreadIndex(DownloadUtils.percent(downloaded, total));
								// Notifies at most about once every 1300 ms, plus once when this
								// response's bytes are all read. Speed divides as integers first:
								// 2600 bytes since the last update give 2 * 1000 = 2000, and
								// anything under 1300 bytes gives 0.
								if (System.currentTimeMillis() - lastUpdate > 1300L || bytesRead == requestLength) {
									lastUpdate = System.currentTimeMillis();
									controller.task.setSpeed((bytesSinceUpdate / 1300L) * 1000F);
									// The errorCode slot carries the bytes read in this response,
									// and data carries the expected length.
									notifyStatus(bytesRead, Integer.valueOf(requestLength));
									if (bytesRead == requestLength)
										setStatus(5);
									bytesSinceUpdate = 0;
								}
							} else {
								break;
							}

						}

						// With an unknown length, end of stream counts as done unless the download was cancelled.
						if (requestLength == -1 && !cancelled)
							setStatus(5);
						// Only status 5 promotes the temp file; a cancelled or short transfer
						// leaves the .tmp file for a later resume.
						if (status == 5) {
							// rename the temp file
							File targetFile = new File(
									(new StringBuilder(
											String.valueOf(controller.task
													.getDir())))
											.append(controller.task
													.getFileName()).toString());
							file.renameTo(targetFile);
						}
						// Final report with the current status: 5 when done, a cancel status, or
						// still 2 when a known-length stream ended early.
						notifyStatus(-1, null);
						randomAccessFile.close();
						input.close();

					} else {
						// Any other HTTP code closes the file and ends the run in status 6.
						randomAccessFile.close();
						throw new DownloadException("NetError, errorCode = "
								+ errorCode);
					}
			} catch (ClientProtocolException e) {
				// The file is closed before the exception reaches the outer handler.
				randomAccessFile.close();
				throw e;
			} catch (IOException e) {
				randomAccessFile.close();
				throw e;
			}
		} catch (Throwable throwable) {
			// Every failure lands here with status 6. The error code is 100 when the message
			// reports a full disk and -1 otherwise, and the throwable is passed as data.
			setStatus(6);
			if (throwable.getMessage() != null
					&& throwable.getMessage().contains(
							"No space left on device"))
				notifyStatus(100, throwable);
			else
				notifyStatus(-1, throwable);
			throwable.printStackTrace();
		}
	}


	/**
	 * Statuses 3, 8 and 4 raise the flag that stops the read loop. Once it is raised, a later 2 is
	 * ignored, so a cancel that lands before streaming starts is not overwritten; run clears the
	 * flag at its start.
	 */
	public final void setStatus(int newStatus) {
		if (newStatus == 3 || newStatus == 8 || newStatus == 4)
			cancelled = true;
		if (cancelled && newStatus == 2)
			return;
		status = newStatus;
	}

	/**
	 * Calls only the controller's listener, not the task's own listener list, and always passes a
	 * null item list.
	 */
	private void notifyStatus(int errorCode, Object data) {
		if (controller.listener != null)
			controller.listener.onUpdate(controller.task, status, errorCode, data, null);
	}

}
