/*
 * Closes the locker wallpaper settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class LockerWallpaperFinishListener implements View.OnClickListener {
    final LockerWallpaperSettingsActivity activity;

	LockerWallpaperFinishListener(LockerWallpaperSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
