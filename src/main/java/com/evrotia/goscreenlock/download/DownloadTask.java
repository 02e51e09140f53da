/*
 * Describes one download and carries its live progress. The constructor fixes tag, URL, file name
 * and defaults, and setDir sets the folder. DownloadThread writes total, downloaded bytes,
 * percent, speed and the finished flag back while it runs. Listeners given at construction are
 * reached through notifyListeners, which records the status before calling each one.
 */
package com.evrotia.goscreenlock.download;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadTask {
	private String url;
	private int priority;
	private int threadCount;
	private int retryCount;
	private int connectTimeout;
	private int readTimeout;
	private String fileName;
	private String dir;
	private String tag;
	private String md5;
	private String extra;
	/**
	 * Holds the progress percent that DownloadThread computes with DownloadUtils.percent, e.g.
	 * 3000 of 12000 bytes gives 25; it is -1 when the total is unknown.
	 */
	private int threadIndex;
	private long downloaded;
	private long total;
	private int status;
	private float speed;
	private boolean finished;
	private List listeners;
	/**
	 * Guards only the copying of the listener list in notifyListeners.
	 */
	private Object lock;

	/**
	 * Defaults are two threads, retry count -1, both timeouts 10000 (handed to HttpClient as
	 * milliseconds) and priority 1. listeners stays null when no listener is given, and the byte
	 * argument is unused.
	 */
	private DownloadTask(String taskTag, String taskUrl, String taskFileName, DownloadListener listener, byte byte0) {
		threadCount = 2;
		retryCount = -1;
		connectTimeout = 10000;
		readTimeout = 10000;
		lock = new Object();
		priority = 1;
		tag = taskTag;
		url = taskUrl;
		fileName = taskFileName;
		dir = null;
		md5 = null;
		if (listener != null) {
			listeners = new ArrayList();
			listeners.add(listener);
		}
	}

	public DownloadTask(String taskTag, String taskUrl, String taskFileName, DownloadListener listener) {
		this(taskTag, taskUrl, taskFileName, listener, (byte) 0);
	}
	
	public final String getTag() {
		return tag;
	}
	
	/**
	 * After this, notifyListeners returns without calling anyone or recording the status.
	 */
	public final void clearListeners() {
	    listeners = null;
	}
	
	public final void setStatus(int status) {
	    this.status = status;
	}

	public final int getStatus() {
		return status;
	}
	
	public final String getUrl() {
        return url;
    }
	
	public final int getPriority() {
	    return priority;
	}
	
	public final int getConnectTimeout() {
	    return connectTimeout;
	}
	
	public final int getReadTimeout() {
	    return readTimeout;
	}
	
	public final String getFileName() {
        return fileName;
    }
	
	public final String getMd5() {
	    return md5;
	}
	
	public final String getDir() {
		return dir;
	}

	/**
	 * The trailing separator matters because DownloadThread builds paths as dir + fileName:
	 * "/sdcard/d" becomes "/sdcard/d/". A null or empty value is stored unchanged.
	 */
	public final void setDir(String path) {
		dir = path;
		if (!TextUtils.isEmpty(dir) && !dir.endsWith(File.separator))
			dir = (new StringBuilder(String.valueOf(dir))).append(File.separator).toString();
	}
	
	public final void setDownloaded(long downloaded) {
	    this.downloaded = downloaded;
	}
	
	public final long getDownloaded() {
	    return downloaded;
	}
	
	public final void setTotal(long total) {
	    this.total = total;
	}
	
	public final long getTotal() {
	    return total;
	}
	
	public final void setThreadIndex(int threadIndex) {
	    this.threadIndex = threadIndex;
	}

	public final int getThreadIndex() {
	    return threadIndex;
	}
	
	public final String getExtra() {
	    return extra;
	}
	
	public final void setExtra(String extra) {
	    this.extra = extra;
	}

	public final void setSpeed(float speed) {
	    this.speed = speed;
	}
	
	public final boolean isFinished() {
	    return finished;
	}
	
	public final void setFinished(boolean finished) {
	    this.finished = finished;
	}
	
	/**
	 * Does nothing, not even the status update, when there are no listeners. Otherwise it copies
	 * the list under lock and calls each listener outside the lock, in insertion order.
	 */
	public final void notifyListeners(int status, int errorCode, Object data, List mDownloadItems) {
		if (listeners != null) {
			List clone = null;
			if (listeners.isEmpty()) {
				return;
			}
			
			this.status = status;
			synchronized (lock) {
				clone = (List) ((ArrayList) listeners).clone();
			}
			if (clone != null) {
				Iterator iterator = clone.iterator();
				
				while (iterator.hasNext())
					((DownloadListener) iterator.next()).onUpdate(this,
							status, errorCode, data, mDownloadItems);
			}
		}
	}

}
