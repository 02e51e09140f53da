/*
 * As a Runnable, loads the apps into AppList and then sends empty message 1 to its handler, so the
 * handler gets the message only after loading has finished.
 */
package com.evrotia.goscreenlock.util;

final class LoadAppsTask implements Runnable {
    final AppList appList;

    LoadAppsTask(AppList appList1) {
        super();
        this.appList = appList1;
    }

    @Override
    public void run() {
        AppList.loadApps(this.appList);
        this.appList.m_handler.sendEmptyMessage(1);
    }

}
