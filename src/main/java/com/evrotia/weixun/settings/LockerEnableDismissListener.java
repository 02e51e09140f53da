/*
 * Confirms the change from inside the always-open dialog. It flips the stored always-open service
 * flag, redraws the given toggle from the new value, sends the keyguard controller a command and
 * closes the dialog.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class LockerEnableDismissListener implements View.OnClickListener {
    private final ImageView toggleView;
    final LockerSettingsActivity activity;

	LockerEnableDismissListener(LockerSettingsActivity lockerSettingsActivity, ImageView toggleView) {
        activity = lockerSettingsActivity;
        this.toggleView = toggleView;
    }

    public final void onClick(View v) {
        // Each later read goes back to LockerSettings, so the toggle shows the stored value, not a
        // local copy.
        LockerSettings.getInstance().setAlwaysOpenService(!LockerSettings.getInstance().isAlwaysOpenService());
        // On means check_bg with the image pinned to the end. Off means no_check_bg pinned to the
        // start.
        this.toggleView.setBackgroundResource(LockerSettings.getInstance().isAlwaysOpenService() ? R.drawable.check_bg : R.drawable.no_check_bg);
        this.toggleView.setScaleType(LockerSettings.getInstance().isAlwaysOpenService() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        // This is the same handleCommand(1, 1, null) call the direct toggle path makes after
        // changing this flag.
        KeyguardController.getInstance().handleCommand(1, 1, null);
        if (this.activity.alwaysOpenDialog != null) {
            this.activity.alwaysOpenDialog.dismiss();
        }
    }
}
