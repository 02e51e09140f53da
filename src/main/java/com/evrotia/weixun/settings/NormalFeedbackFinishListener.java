/*
 * Closes the feedback screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class NormalFeedbackFinishListener implements View.OnClickListener {
    final NormalFeedbackSettingsActivity activity;

	NormalFeedbackFinishListener(NormalFeedbackSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
