/*
 * Writes lists of download tasks as JSON to two files in a downloadinfo folder under the app's
 * files directory: kind 1 goes to finish.txt and kind 2 to unfinish.txt. saveTasks deletes the
 * file for an empty list and otherwise calls writeTasks, which builds the whole document in memory
 * and then overwrites the file in a single write.
 */
package com.evrotia.goscreenlock.download.impl;

import android.content.Context;
import android.os.Environment;

import com.evrotia.goscreenlock.download.DownloadTask;
import com.evrotia.goscreenlock.download.config.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskPersistence implements TaskStorage {
	private File finishFile;
	private File unfinishFile;

	public TaskPersistence(Context context) {
		String dir = context.getFilesDir() + File.separator + "downloadinfo";
		finishFile = new File(dir + File.separator + "finish.txt");
		unfinishFile = new File(dir + File.separator + "unfinish.txt");
	}

	/**
	 * A null list or a kind other than 1 or 2 changes nothing.
	 */
	@Override
	public final void saveTasks(int kind, List tasks) {
		if (tasks == null) {
			return;
		}

		if (kind == 1) {
			if (tasks.isEmpty()) {
				if (finishFile.exists()) {
					FileUtils.deleteFile(finishFile.getPath());
				}
			} else {
				writeTasks(tasks, finishFile);
			}
		} else if (kind == 2) {
			if (tasks.isEmpty()) {
				if (unfinishFile.exists()) {
					FileUtils.deleteFile(unfinishFile.getPath());
				}
			} else {
				writeTasks(tasks, unfinishFile);
			}
		}
	}

	/**
	 * Writes nothing unless Environment reports the external storage state as "mounted".
	 */
	private static void writeTasks(List tasks, File targetFile) {
		boolean mounted = Environment.getExternalStorageState().equals("mounted");

		if (mounted) {
			if (!targetFile.exists()) {
				FileUtils.createFile(targetFile.getPath());
			}

			JSONObject rootJson = new JSONObject();
			JSONArray taskArray = new JSONArray();
			// The root holds versionCode 1 and a taskInfo array; several keys differ from the
			// getter they store, such as downloadType from getPriority, alreadDownloadPercent from
			// getThreadIndex and mimeType from getMd5. A JSON error abandons the write and leaves
			// the old file as it was.
			try {
				rootJson.put("versionCode", 1);

				for (DownloadTask task : (List<DownloadTask>) tasks) {

					JSONObject taskJson = new JSONObject();
					taskJson.put("id", task.getTag());
					taskJson.put("url", task.getUrl());
					taskJson.put("fileName", task.getFileName());
					taskJson.put("filePath", task.getDir());
					taskJson.put("state", task.getStatus());
					taskJson.put("downloadType", task.getPriority());
					taskJson.put("alreadyDownloadSize", task.getDownloaded());
					taskJson.put("totalSize", task.getTotal());
					taskJson.put("alreadDownloadPercent", task.getThreadIndex());
					taskJson.put("mimeType", task.getMd5());
					taskJson.put("finishDateStr", task.getExtra());

					taskArray.put(taskJson);
				}
				rootJson.put("taskInfo", taskArray);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// getBytes uses the platform default charset; locking on the File field keeps writes
			// through the same instance from overlapping, and FileOutputStream truncates the file
			// before writing.
			byte[] bytes = rootJson.toString().getBytes();
			if (bytes != null) {
				synchronized (targetFile) {
					try {
						File file = FileUtils.createFile(targetFile.getPath());
						FileOutputStream fileStream = new FileOutputStream(file);
						fileStream.write(bytes);
						fileStream.flush();
						fileStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
