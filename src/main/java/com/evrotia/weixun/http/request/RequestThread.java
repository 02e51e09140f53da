package com.evrotia.weixun.http.request;

import android.content.Context;

import com.evrotia.weixun.http.request2.StatisticsManager;

/**
 * Background thread that builds a general request URL and uploads it as statistics data.
 */
public final class RequestThread extends Thread {
	final StatisticsManager owner;
    private final Context context;
    private final String url;
    private final String city;
    private final String param1;
    private final String param2;
    private final String param3;
    private final String param4;
    private final String param5;
    
    public RequestThread(StatisticsManager owner,Context context,String url,String city,String param1, String param2,
            String param3,String param4, String param5) {
    	this.owner = owner;
        this.context = context;
        this.url = url;
        this.city = city;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
    }

    public void run() {
        int netType = StatisticsManager.getNetworkType(context);
        // netType sits between param1 and param2 in the builder's argument order, so keep that
        // position when adding parameters.
        String url = StatisticsManager.buildStatData(owner,this.url,city,param1, netType,param2, param3, param4,param5);
        try {
        		// Any upload exception is swallowed, so a failed report leaves no trace and the
        		// thread simply ends.
        		StatisticsManager.getInstance(context.getApplicationContext())
                .uploadStaticData(url);
        } catch (Exception e) {
        }
    }
}
