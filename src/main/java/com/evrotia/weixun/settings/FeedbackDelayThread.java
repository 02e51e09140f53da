/*
 * Waits about one second on its own thread, then sets the feedback activity's hintShown flag,
 * ignoring any exception thrown by the sleep.
 */
package com.evrotia.weixun.settings;

final class FeedbackDelayThread extends Thread {
    final NormalFeedbackSettingsActivity activity;

	FeedbackDelayThread(NormalFeedbackSettingsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
        this.activity.hintShown = true;
    }
}
