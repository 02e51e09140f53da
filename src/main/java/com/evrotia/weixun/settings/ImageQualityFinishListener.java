/*
 * Closes the image quality settings screen when the view it is attached to is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class ImageQualityFinishListener implements View.OnClickListener {
    final NormalImageQualitySettingsActivity activity;

	ImageQualityFinishListener(NormalImageQualitySettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
