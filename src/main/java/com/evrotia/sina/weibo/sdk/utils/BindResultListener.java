/*
 * Handles the user-data response after a bind: a non-empty response is parsed with
 * com.sina.weibo.sdk.c.a.a.a and its field c becomes the Weibo name in LockerSettings. An empty
 * response changes nothing, and an error is only printed to standard output.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.text.TextUtils;

import com.evrotia.weixun.settings.prefs.LockerSettings;

final class BindResultListener implements com.sina.weibo.sdk.net.h {
    final SocialBindHelper owner;

    BindResultListener(SocialBindHelper bind) {
        owner = bind;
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
