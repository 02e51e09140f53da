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

/**
 * Stores kind 1 lists in finish.txt and kind 2 lists in unfinish.txt under the app files
 * directory.
 */
public final class TaskPersistence implements TaskStorage {
	private File finishFile;
	private File unfinishFile;

	public TaskPersistence(Context context) {
		String dir = context.getFilesDir() + File.separator + "downloadinfo";
		finishFile = new File(dir + File.separator + "finish.txt");
		unfinishFile = new File(dir + File.separator + "unfinish.txt");
	}

	@Override
	public final void saveTasks(int paramInt, List paramList) {
		if (paramList == null) {
			return;
		}

		// An empty list deletes its file instead of writing an empty array; other kinds are
		// ignored.
		if (paramInt == 1) {
			if (paramList.isEmpty()) {
				if (finishFile.exists()) {
					FileUtils.deleteFile(finishFile.getPath());
				}
			} else {
				writeTasks(paramList, finishFile);
			}
		} else if (paramInt == 2) {
			if (paramList.isEmpty()) {
				if (unfinishFile.exists()) {
					FileUtils.deleteFile(unfinishFile.getPath());
				}
			} else {
				writeTasks(paramList, unfinishFile);
			}
		}
	}

	private static void writeTasks(List paramList, File paramFile) {
		// Nothing is written unless external storage is mounted, even though the files live in
		// internal storage.
		boolean bool = Environment.getExternalStorageState().equals("mounted");

		if (bool) {
			if (!paramFile.exists()) {
				FileUtils.createFile(paramFile.getPath());
			}

			JSONObject localJSONObject = new JSONObject();
			JSONArray localJSONArray = new JSONArray();
			try {
				localJSONObject.put("versionCode", 1);

				for (DownloadTask tmpTask : (List<DownloadTask>) paramList) {

					JSONObject localJSONObject2 = new JSONObject();
					localJSONObject2.put("id", tmpTask.getTag());
					localJSONObject2.put("url", tmpTask.getUrl());
					localJSONObject2.put("fileName", tmpTask.getFileName());
					localJSONObject2.put("filePath", tmpTask.getDir());
					localJSONObject2.put("state", tmpTask.getStatus());
					localJSONObject2.put("downloadType", tmpTask.getPriority());
					localJSONObject2.put("alreadyDownloadSize", tmpTask.getDownloaded());
					localJSONObject2.put("totalSize", tmpTask.getTotal());
					// Keys are kept as written because any reader of these files expects these
					// names.
					localJSONObject2.put("alreadDownloadPercent", tmpTask.getThreadIndex());
					localJSONObject2.put("mimeType", tmpTask.getMd5());
					localJSONObject2.put("finishDateStr", tmpTask.getExtra());

					localJSONArray.put(localJSONObject2);
				}
				localJSONObject.put("taskInfo", localJSONArray);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			byte[] arrayOfByte = localJSONObject.toString().getBytes();
			if (arrayOfByte != null) {
				// Locks on the File object, which is only shared for writes through this
				// instance's fields.
				synchronized (paramFile) {
					try {
						// The file is re-created before each write so the whole list replaces the
						// previous content.
						File file = FileUtils.createFile(paramFile.getPath());
						FileOutputStream fileStream = new FileOutputStream(file);
						fileStream.write(arrayOfByte);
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
