/*
 * Progress callback reached through DownloadTask.notifyListeners and DownloadThread.notifyStatus.
 */
package com.evrotia.goscreenlock.download;

import java.util.List;

public interface DownloadListener {

	public void onUpdate(DownloadTask task, int status, int errorCode, Object data, List mDownloadItems);

}
