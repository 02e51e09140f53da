/*
 * Closes the main settings screen and overrides its exit animation: the platform fade-in for the
 * screen returning and the app's own fade-out for this one.
 */
package com.evrotia.weixun.settings;

import android.view.View;

import com.evrotia.goscreenlock.theme.esee.R;

final class MainSettingsFinishListener implements View.OnClickListener {
    final MainSettingsActivity activity;

	MainSettingsFinishListener(MainSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
    }
}
