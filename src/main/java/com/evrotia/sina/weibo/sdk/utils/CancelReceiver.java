package com.evrotia.sina.weibo.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the share screen on "com.ejnews.cancel.otherActivity", which the main screen sends
 * when it comes back.
 */
final class CancelReceiver extends BroadcastReceiver {
    final WeiboShareActivity owner;

    CancelReceiver(WeiboShareActivity weiboShareActivity) {
        owner = weiboShareActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.finish();
    }
}
