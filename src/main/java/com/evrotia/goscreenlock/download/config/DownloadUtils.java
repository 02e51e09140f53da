package com.evrotia.goscreenlock.download.config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;

public final class DownloadUtils {

	private static final Random random = new Random();
	private static final CRC32 crc = new CRC32();

	/**
	 * Integer percent of downloaded over total; 0 when the total is 0, -1 when unknown (-1). E.g. 512 of 2048
	 * gives 25.
	 */
	public static int percent(long downloaded, long total) {
		if (total == 0L)
			return 0;
		else if (total == -1L)
			return -1;
		else
			return (int) ((downloaded * 100L) / total);
	}
	
	/**
	 * Minute precision in the device's default locale.
	 */
	public static String currentTimeString() {
	    return (new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.getDefault())).format(Calendar.getInstance().getTime());
	}
	
}
