/*
 * Background thread that waits five seconds and then initialises the crash reporter with the
 * application; an interrupted wait is logged and initialisation still runs.
 */
package com.evrotia.goscreenlock.keyguard;

import com.evrotia.goscreenlock.util.crashreport.CrashReporter;

final class CrashReportThread extends Thread {

	final ScreenlockApplication application;
	
	CrashReportThread(ScreenlockApplication sla) {
		this.application = sla;
	}
	
	public final void run() {
		try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        new CrashReporter().init(application);
	}	
}
