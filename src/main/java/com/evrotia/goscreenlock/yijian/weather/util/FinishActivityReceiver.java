/*
 * Finishes the add-city activity on any broadcast it receives. The intent is never inspected, so
 * the registration's filter decides what triggers it.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {

    final AddChinaCityActivity activity;

    FinishActivityReceiver(AddChinaCityActivity addCityActivity) {
        activity = addCityActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
