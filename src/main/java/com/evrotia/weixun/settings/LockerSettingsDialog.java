/*
 * A plain AlertDialog built on the given context that keeps a reference to the locker settings
 * activity.
 */
package com.evrotia.weixun.settings;

import android.app.AlertDialog;
import android.content.Context;

final class LockerSettingsDialog extends AlertDialog {
	final LockerSettingsActivity activity;

	LockerSettingsDialog(LockerSettingsActivity lockersettingsactivity, Context context) {
		super(context);
		activity = lockersettingsactivity;
	}
}
