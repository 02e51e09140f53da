/*
 * Turns a result code into user feedback on the feedback screen. A what of 0 shows a failure toast
 * and hides the loading dialog. A what of 1 shows a success toast, hides the dialog and closes the
 * activity. Other codes are ignored.
 */
package com.evrotia.weixun.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;

final class FeedbackResultHandler extends Handler {
    final NormalFeedbackSettingsActivity activity;

	FeedbackResultHandler(NormalFeedbackSettingsActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity, R.string.normal_feedback_fail, Toast.LENGTH_SHORT).show();
                // Dismiss errors are swallowed, so a dialog that can no longer be dismissed cannot
                // break the handler.
                if (this.activity.loadingDialog != null) {
                    try {
                        this.activity.loadingDialog.dismiss();
                        break;
                    } catch (Throwable th) {
                        break;
                    }
                }
                break;
            case 1:
                Toast.makeText(this.activity, R.string.normal_feedback_success, Toast.LENGTH_SHORT).show();
                if (this.activity.loadingDialog != null) {
                    try {
                        this.activity.loadingDialog.dismiss();
                    } catch (Throwable th2) {
                    }
                }
                // Only success closes the activity; after a failure the screen stays open with its
                // input.
                this.activity.finish();
                break;
        }
    }
}
