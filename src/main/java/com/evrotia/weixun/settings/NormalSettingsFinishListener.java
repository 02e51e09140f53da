/*
 * Closes the normal settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class NormalSettingsFinishListener implements View.OnClickListener {
    final NormalSettingsActivity activity;

	NormalSettingsFinishListener(NormalSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
