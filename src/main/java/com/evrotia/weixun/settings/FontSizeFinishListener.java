/*
 * Closes the font size settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class FontSizeFinishListener implements View.OnClickListener {
    final NormalFontSizeSettingsActivity activity;

	FontSizeFinishListener(NormalFontSizeSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
