/*
 * Handles the user-data request made after authorization in WeiboShareActivity: a non-empty
 * response is parsed with com.sina.weibo.sdk.c.a.a.a and its field c becomes the Weibo name in
 * LockerSettings. Errors are printed to standard output.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.text.TextUtils;

import com.evrotia.weixun.settings.prefs.LockerSettings;

final class ShareStatusListener implements com.sina.weibo.sdk.net.h {
    final WeiboShareActivity owner;

    ShareStatusListener(WeiboShareActivity weiboShareActivity) {
        owner = weiboShareActivity;
    }

    @Override
    public final void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            String name = com.sina.weibo.sdk.c.a.a.a(response).c;
            LockerSettings.getInstance().setWeiboName(name);
        }
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c exception) {
        System.out.println(exception.getMessage());
    }
}
