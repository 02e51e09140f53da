package com.gau.go.gostaticsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gau.go.gostaticsdk.util.NetworkTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the statistics SDK's uploader. Nothing is sent anywhere: each record handed to
 * uploadStaticData is kept in memory, in the order given. The statistics id is a random id made
 * once per installation and kept in the preferences file "gostaticsdk" (key "statistics_id").
 */
public class StatisticsUploader {

	private static StatisticsUploader instance;

	private final List<String> uploaded = new ArrayList<String>();

	private StatisticsUploader(Context context) {
		NetworkTypeUtil.setContext(context);
	}

	public static synchronized StatisticsUploader getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsUploader(context.getApplicationContext());
		}
		return instance;
	}

	public void uploadStaticData(String record) {
		synchronized (uploaded) {
			uploaded.add(record);
		}
	}

	public static String getStatisticsId(Context context) {
		NetworkTypeUtil.setContext(context.getApplicationContext());
		SharedPreferences prefs = context.getSharedPreferences("gostaticsdk", Context.MODE_PRIVATE);
		synchronized (StatisticsUploader.class) {
			String id = prefs.getString("statistics_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("statistics_id", id).commit();
			}
			return id;
		}
	}
}
