/*
 * A broadcast receiver that keeps a reference to its GoDownloadService. The service registers it
 * for connectivity-change broadcasts, and onReceive takes no action on them.
 */
package com.evrotia.goscreenlock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GoDownloadService$NetWorkChangedReceiver extends BroadcastReceiver {

    final GoDownloadService service;

    public GoDownloadService$NetWorkChangedReceiver(
            GoDownloadService goDownloadService) {
        super();
        service = goDownloadService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
