/*
 * Flips the update-for-pull setting on each tap. The toggle's look is set first, then the new
 * value is stored. Turning it off gives no_check_bg pinned to the start; turning it on gives
 * check_bg pinned to the end.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class NormalSettingsToggleListener implements View.OnClickListener {
    private final ImageView toggleView;
    final NormalSettingsActivity activity;

	NormalSettingsToggleListener(NormalSettingsActivity activity, ImageView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    public final void onClick(View v) {
        // Unlike the locker toggles, the look here comes from the known target value and is not
        // read back after saving.
        if (LockerSettings.getInstance().isUpdateForPull()) {
            this.toggleView.setScaleType(ImageView.ScaleType.FIT_START);
            this.toggleView.setBackgroundResource(R.drawable.no_check_bg);
            LockerSettings.getInstance().setUpdateForPull(false);
            return;
        }
        this.toggleView.setScaleType(ImageView.ScaleType.FIT_END);
        this.toggleView.setBackgroundResource(R.drawable.check_bg);
        LockerSettings.getInstance().setUpdateForPull(true);
    }
}
