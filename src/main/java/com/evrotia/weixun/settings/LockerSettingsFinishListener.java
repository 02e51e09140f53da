/*
 * Closes the locker settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class LockerSettingsFinishListener implements View.OnClickListener {
    final LockerSettingsActivity activity;

    LockerSettingsFinishListener(LockerSettingsActivity lockerSettingsActivity) {
        this.activity = lockerSettingsActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
