/*
 * Flips the stored update-only-on-Wi-Fi flag on each tap and redraws the given image view from the
 * new value. On shows check_bg pinned to the end; off shows no_check_bg pinned to the start.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class LockerOptionToggleListener implements View.OnClickListener {
    private final ImageView imageView;
    final LockerSettingsActivity activity;

	LockerOptionToggleListener(LockerSettingsActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onClick(View v) {
        // Every later check rereads LockerSettings, so the icon follows the stored flag, not a
        // copy.
        LockerSettings.getInstance().setOnlyUpdateOnWifi(!LockerSettings.getInstance().isOnlyUpdateOnWifi());
        this.imageView.setBackgroundResource(LockerSettings.getInstance().isOnlyUpdateOnWifi() ? R.drawable.check_bg : R.drawable.no_check_bg);
        this.imageView.setScaleType(LockerSettings.getInstance().isOnlyUpdateOnWifi() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
    }
}
