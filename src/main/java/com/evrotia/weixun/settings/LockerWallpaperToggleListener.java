/*
 * Toggles the timed wallpaper change setting and redraws the toggle from the stored value. When
 * the setting ends up off, it also asks the activity's selection panel to reselect its checked
 * item.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class LockerWallpaperToggleListener implements View.OnClickListener {
    private final ImageView toggleView;
    final LockerWallpaperSettingsActivity activity;

	LockerWallpaperToggleListener(LockerWallpaperSettingsActivity activity, ImageView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    public final void onClick(View v) {
        LockerSettings.getInstance().setChangeWallpaperAtTime(!LockerSettings.getInstance().isChangeWallpaperAtTime());
        this.toggleView.setBackgroundResource(LockerSettings.getInstance().isChangeWallpaperAtTime() ? R.drawable.check_bg : R.drawable.no_check_bg);
        this.toggleView.setScaleType(LockerSettings.getInstance().isChangeWallpaperAtTime() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        // When timed change is turned off, only the first checked wallpaper stays selected.
        if (!LockerSettings.getInstance().isChangeWallpaperAtTime()) {
            // This runs only on the change from on to off. Turning the setting on leaves the
            // panel's selection as it is.
            this.activity.selectPanel.selectCheckedItem();
        }
    }
}
