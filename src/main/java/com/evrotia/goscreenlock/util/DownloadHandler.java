/*
 * Handles one message for each status change of a download: msg.what is the status and msg.obj the
 * task. The notification id is the hash of the file name, so each file keeps a single notification
 * that is updated in place. On complete or failed, the service's busy flag is cleared and the name
 * leaves pendingTasks.
 */
package com.evrotia.goscreenlock.util;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.download.DownloadTask;
import com.evrotia.goscreenlock.theme.esee.R;

import java.io.File;

/**
 * Shows GoDownloadService's download in a notification, opens the APK when it is complete and
 * frees the file name for a later try when the download ends.
 */
final class DownloadHandler extends Handler {

	private final GoDownloadService service;

	DownloadHandler(GoDownloadService service, byte unused) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		// The same name gives the same id, so progress updates replace one another. Two names with
		// equal hashes would share one notification.
		int id = task.getFileName().hashCode();
		Notification.Builder builder = new Notification.Builder(service).setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(task.getFileName());
		switch (msg.what) {
		case 3:
			// downloading
			int percent = task.getTotal() > 0 ? (int) (task.getDownloaded() * 100 / task.getTotal()) : 0;
			builder.setProgress(100, percent, task.getTotal() <= 0).setOngoing(true);
			break;
		case 5:
			// complete
			service.busy = false;
			// Taking the name out lets the same file be requested again.
			service.pendingTasks.remove(task.getFileName());
			// The progress notification is removed before the APK opens. This case returns early,
			// so no new notification is posted.
			service.notificationManager.cancel(id);
			// getDir is joined to the name with no separator added, so it must already end with
			// one.
			service.openApk(new File(task.getDir() + task.getFileName()));
			return;
		case 4:
			// failed
			service.busy = false;
			service.pendingTasks.remove(task.getFileName());
			builder.setContentText("下载失败").setAutoCancel(true);
			break;
		default:
			// Any other status changes nothing.
			return;
		}
		service.notificationManager.notify(id, builder.build());
	}
}
