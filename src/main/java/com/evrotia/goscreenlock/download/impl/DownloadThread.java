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

/**
 * One download pass: resumes a .tmp file with a Range request, streams into it, and renames it on
 * completion.
 */
final class DownloadThread extends Thread {

	final DownloadController controller;
	private long lastUpdate = 0L;
	private int status = -1;
	private boolean cancelled = false;

	private DownloadThread(DownloadController downloadcontroller) {
		super();
		controller = downloadcontroller;
	}

	DownloadThread(DownloadController downloadcontroller, byte byte0) {
		this(downloadcontroller);
	}

	public final void run() {
		try {
			setStatus(1);
			notifyStatus(-1, null);
			// Cleared after setStatus(1) so a restart is not blocked by an earlier cancel.
			cancelled = false;
			
			// Check network availability
			NetworkInfo networkinfo = ((ConnectivityManager) controller.context.getSystemService("connectivity"))
					.getActiveNetworkInfo();
			boolean flag;
			// CONNECTING counts as available as well as CONNECTED.
			if (networkinfo == null
					|| (networkinfo.getState() != android.net.NetworkInfo.State.CONNECTING && networkinfo.getState() != android.net.NetworkInfo.State.CONNECTED))
				flag = false;
			else
				flag = true;
			if (!flag)
				throw new DownloadException("Network Unavailable");
			
			URI uri;
			try {
				uri = new URI(controller.task.getUrl());
			} catch (URISyntaxException urisyntaxexception) {
				urisyntaxexception.printStackTrace();
				throw urisyntaxexception;
			}
			
			// Make target download temp file
			String s = (new StringBuilder(String.valueOf(controller.task.getDir())))
					.append(controller.task.getFileName()).append(".tmp")
					.toString();
			
			File file = new File(s);
			File file1;
			int currentBytes;
			// An existing .tmp file's length is the resume offset. The int cast limits resume to
			// files under 2 GB.
			if (!file.exists()) {
				currentBytes = 0;
				file1 = file.getParentFile();
				if (file1 != null && !file1.exists())
					file1.mkdirs();
				file.createNewFile();
			} else {
				currentBytes = (int) file.length();
			}
			RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
			randomaccessfile.seek(currentBytes);

			HttpHost httphost = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
			HttpGet httpget = new HttpGet(uri);
			// Asks the server for bytes from the offset onward, e.g. "bytes=4096-".
			httpget.addHeader("RANGE", (new StringBuilder("bytes=")).append(
					currentBytes).append("-").toString());
			DefaultHttpClient dhc = new DefaultHttpClient();

			int netState = -1;
			Context context = controller.context;
			String s1 = null;
			Context context1 = context;
			NetworkInfo cm_networkinfo;
			boolean flag1;
			
			cm_networkinfo = ((ConnectivityManager) context1
					.getSystemService("connectivity")).getActiveNetworkInfo();
			if (cm_networkinfo != null
					&& (cm_networkinfo.getState() == android.net.NetworkInfo.State.CONNECTING || cm_networkinfo.getState() == android.net.NetworkInfo.State.CONNECTED))
				flag1 = true;
			else
				flag1 = false;
			
			// Type 1 is WiFi (netState 1). Type 0 is mobile: 2 when a proxy host is configured,
			// else 3.
			if (flag1)
				if (cm_networkinfo.getType() == 1)
					netState = 1;
				else if (cm_networkinfo.getType() == 0)
					if (android.net.Proxy.getDefaultHost() != null
							|| Proxy.getHost(context1) != null)
						netState = 2;
					else
						netState = 3;
			if (2 == netState) {
				Context context2 = controller.context;
				s1 = Proxy.getHost(context2);
				if (s1 == null)
					s1 = Proxy.getDefaultHost();
				int port = Proxy.getPort(context2);
				
				HttpHost httphost1 = new HttpHost(s1, port);
				// Routes requests through the carrier proxy only in state 2.
				dhc.getParams().setParameter("http.route.default-proxy", httphost1);
			}

			dhc.getParams().setParameter("http.socket.timeout", controller.task.getConnectTimeout());
			dhc.getParams().setParameter("http.connection.timeout", controller.task.getReadTimeout());
			try {

				HttpResponse httpresponse = dhc.execute(httphost, httpget);
				// A Content-Range header is taken to mean the server honoured the range.
				if (httpresponse.getFirstHeader("Content-Range") != null)
					controller.task.setFinished(true);
				else
					controller.task.setFinished(false);
					// Runs whatever Content-Range says; the else above covers only the setFinished
					// call.
					status = 7;
					int errorCode = httpresponse.getStatusLine()
							.getStatusCode();
					// 200 and 206 both accepted; with 200 the whole body is written from the
					// start of the file.
					if (errorCode == 200 || errorCode == 206) {
						if (errorCode == 200 && currentBytes > 0) {
							randomaccessfile.setLength(0);
							randomaccessfile.seek(0);
							currentBytes = 0;
						}
						int requestLength;
						InputStream inputstream;
						int i2;
						int j2;
						long l2;
						long l3;
						
						requestLength = (int) httpresponse.getEntity()
								.getContentLength();
						inputstream = httpresponse.getEntity().getContent();
						byte abyte0[] = new byte[1024];
						i2 = 0;
						j2 = 0;
						setStatus(2);
						
						// Total is offset plus remaining length, e.g. 4096 + 8192 = 12288; -1 when
						// the length is unknown.
						if (requestLength != -1)
							l3 = currentBytes + requestLength;
						else
							l3 = -1L;
						l2 = l3;
						controller.task.setTotal(l2);
						while (!cancelled) {
							int k2 = inputstream.read(abyte0);
							if (k2 > 0) {
								
								randomaccessfile.write(abyte0, 0, k2);
								j2 += k2;
								i2 += k2;
								long l4 = currentBytes + j2;
								// notify progress
								controller.task.setDownloaded(l4);
								controller.task.setThreadIndex(DownloadUtils.percent(l4, l2));
								// Progress is throttled to about one notify per 1.3 s, plus one at
								// the final byte.
								if (System.currentTimeMillis() - lastUpdate > 1300L || j2 == requestLength) {
									lastUpdate = System.currentTimeMillis();
									// Bytes since the last notify over a fixed 1.3 s, expressed
									// per second.
									controller.task.setSpeed((i2 / 1300L) * 1000F);
									notifyStatus(j2, Integer.valueOf(requestLength));
									if (j2 == requestLength)
										setStatus(5);
									i2 = 0;
								}
							} else {
								break;
							}

						}

						// With an unknown length, end of stream counts as done unless the download was cancelled.
						if (requestLength == -1 && !cancelled)
							setStatus(5);
						if (status == 5) {
							// rename the temp file
							File file3 = new File(
									(new StringBuilder(
											String.valueOf(controller.task
													.getDir())))
											.append(controller.task
													.getFileName()).toString());
							// Only a completed download loses its .tmp suffix; otherwise the
							// partial file is kept for resuming.
							file.renameTo(file3);
						}
						notifyStatus(-1, null);
						randomaccessfile.close();
						inputstream.close();

					} else {
						randomaccessfile.close();
						throw new DownloadException("NetError, errorCode = "
								+ errorCode);
					}
			} catch (ClientProtocolException clientprotocolexception1) {
				randomaccessfile.close();
				throw clientprotocolexception1;
			} catch (IOException ioexception1) {
				randomaccessfile.close();
				throw ioexception1;
			}
		} catch (Throwable throwable) {
			setStatus(6);
			// Full storage is reported with code 100 so listeners can tell it from other errors.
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
	 * Statuses 3, 4 and 8 cancel the thread permanently, and a later 2 (downloading) is then
	 * ignored.
	 */
	public final void setStatus(int i) {
		if (i == 3 || i == 8 || i == 4)
			cancelled = true;
		if (cancelled && i == 2)
			return;
		status = i;
	}

	private void notifyStatus(int i, Object obj) {
		if (controller.listener != null)
			controller.listener.onUpdate(controller.task, status, i, obj, null);
	}

}
