/*
 * Toggles whether the lock is used, passes the new value to the activity's setItemsEnabled, and
 * redraws the switch from the stored value.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class LockerSettingToggleListener implements View.OnClickListener {
    private final ImageView switchView;
    final LockerSettingsActivity activity;

	LockerSettingToggleListener(LockerSettingsActivity lockerSettingsActivity, ImageView switchView) {
        activity = lockerSettingsActivity;
        this.switchView = switchView;
    }

    public final void onClick(View v) {
        LockerSettings.getInstance().setUseLock(!LockerSettings.getInstance().isUseLock());
        // The activity is told about the new value before the switch is redrawn, and the same
        // stored value drives both.
        activity.setItemsEnabled(LockerSettings.getInstance().isUseLock());
        this.switchView.setBackgroundResource(LockerSettings.getInstance().isUseLock() ? R.drawable.check_bg : R.drawable.no_check_bg);
        this.switchView.setScaleType(LockerSettings.getInstance().isUseLock() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
    }
}
