/*
 * A plain AlertDialog built on the given context that keeps a reference to the normal settings
 * activity.
 */
package com.evrotia.weixun.settings;

import android.app.AlertDialog;
import android.content.Context;

final class NormalSettingsDialog extends AlertDialog {
    final NormalSettingsActivity activity;

	NormalSettingsDialog(NormalSettingsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
