/*
 * Releases the screen's wake lock when run, and does nothing if the wake lock field is null.
 */
package com.evrotia.goscreenlock.theme.esee.view;

final class ResetRunnable implements Runnable {
	final NewsLockerMainScreen screen;

	ResetRunnable(NewsLockerMainScreen mainScreen) {
		super();
		screen=mainScreen;
	}

	@Override
        public final void run() {
		if(screen.wakeLock != null) {
			screen.wakeLock.release();
		}
	}
}
