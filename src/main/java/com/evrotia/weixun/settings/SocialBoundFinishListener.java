/*
 * Click listener that finishes the social binding activity when any view it is set on is clicked.
 */
package com.evrotia.weixun.settings;

import android.view.View;

final class SocialBoundFinishListener implements View.OnClickListener {
    final SocialBoundActivity activity;

    SocialBoundFinishListener(SocialBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
