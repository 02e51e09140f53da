/*
 * Closes the read mode settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class ReadModeFinishListener implements View.OnClickListener {
    final NormalReadModeSettingsActivity activity;

	ReadModeFinishListener(NormalReadModeSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
