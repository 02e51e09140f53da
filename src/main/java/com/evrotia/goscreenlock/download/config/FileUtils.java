/*
 * Thin static wrappers: deleteFile returns File.delete's result, which is false when nothing was
 * removed, and createFile delegates to DownLoadService.recreateFile.
 */
package com.evrotia.goscreenlock.download.config;

import com.evrotia.goscreenlock.util.net.DownLoadService;

import java.io.File;

/**
 * File helpers of the download engine.
 */
public final class FileUtils {

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * Creates the file anew, with its parent directories.
	 */
	public static File createFile(String path) {
		return DownLoadService.recreateFile(path);
	}
}
