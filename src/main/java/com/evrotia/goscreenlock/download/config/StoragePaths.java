/*
 * Builds path constants once, at class load. externalRoot is the external storage directory plus a
 * separator, and downloadRoot appends Ejnews and download with platform separators, so both end in
 * a separator.
 */
package com.evrotia.goscreenlock.download.config;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
	
	public static final String externalRoot = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))).append(File.separator).toString();
	public static final String downloadRoot = (new StringBuilder(String.valueOf(externalRoot))).append("Ejnews").append(File.separator).append("download").append(File.separator).toString();
	
}
