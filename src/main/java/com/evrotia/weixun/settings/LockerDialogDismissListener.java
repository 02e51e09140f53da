/*
 * Click handler that closes the locker settings activity's always-open dialog if one exists,
 * leaving the stored setting unchanged.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class LockerDialogDismissListener implements View.OnClickListener {
    final LockerSettingsActivity activity;

	LockerDialogDismissListener(LockerSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity.alwaysOpenDialog != null) {
            this.activity.alwaysOpenDialog.dismiss();
        }
    }
}
