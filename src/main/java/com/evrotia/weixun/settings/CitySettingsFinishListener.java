/*
 * Click listener that finishes the city settings activity when any view it is set on is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class CitySettingsFinishListener implements View.OnClickListener {
    final LockerCitySettingsActivity activity;

    CitySettingsFinishListener(LockerCitySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
