/*
 * Background thread for one statistics event. When run, it reads the current network type, has
 * StatisticsManager build the upload URL from the owner and the stored fields, and uploads that
 * URL through the StatisticsManager singleton.
 */
package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;

public final class RequestThread extends Thread {
	/**
	 * The owner is passed to buildStatData as its first argument; this thread does not use it
	 * otherwise.
	 */
	final StatisticsManager owner;
    private final Context context;
    private final String tm;
    private final String value;
    private final String channName;
    private final String entrance;
    private final String id;
    private final String compayTest;
    private final String actCode;
    
    public RequestThread(StatisticsManager owner,Context context,String tm,String value,String channName, String entrance,
            String id,String compayTest, String actCode) {
    	this.owner = owner;
        this.context = context;
        this.tm = tm;
        this.value = value;
        this.channName = channName;
        this.entrance = entrance;
        this.id = id;
        this.compayTest = compayTest;
        this.actCode = actCode;
    }

    public void run() {
        // The network type is read when the thread runs, not when it is constructed.
        int netType = StatisticsManager.getNetworkType(context);
        // netType sits between channName and entrance in the builder's argument order, so keep that
        // position when adding parameters.
        String url = StatisticsManager.buildStatData(owner,this.tm,value,channName, netType,entrance, id, compayTest,actCode);
        // Any upload failure is swallowed, so a report that fails is dropped and not retried.
        try {
        		StatisticsManager.getInstance(context.getApplicationContext())
                .uploadStaticData(url);
        } catch (Exception e) {
        }
    }
}
