/*
 * Handles taps on the always-open service toggle. While the service flag is on, a tap only asks
 * the activity to show its confirmation dialog, and the change is made there. While the flag is
 * off, the tap turns it on at once, redraws the toggle and sends the keyguard controller a
 * command.
 */
package com.evrotia.weixun.settings;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class LockerEnableToggleListener implements View.OnClickListener {
    private final ImageView imageView;
    final LockerSettingsActivity activity;

	LockerEnableToggleListener(LockerSettingsActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onClick(View v) {
        // Turning the service off goes through a confirmation dialog
        if (LockerSettings.getInstance().isAlwaysOpenService()) {
            this.activity.showAlwaysOpenDialog();
            return;
        }
        // This is reached only when the flag is false, so the negation always stores true.
        LockerSettings.getInstance().setAlwaysOpenService(!LockerSettings.getInstance().isAlwaysOpenService());
        // Reading the flag back after saving gives check_bg and FIT_END on this path.
        this.imageView.setBackgroundResource(LockerSettings.getInstance().isAlwaysOpenService() ? R.drawable.check_bg : R.drawable.no_check_bg);
        this.imageView.setScaleType(LockerSettings.getInstance().isAlwaysOpenService() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        KeyguardController.getInstance().handleCommand(1, 1, null);
    }
}
