/*
 * Receives the result of SocialBindHelper.startAuth and writes it into the helper's authToken.
 * When authToken.a() is true it saves the token through AuthStorage, shows a toast, requests user
 * data with the helper's authListener, a BindResultListener, and sets the activity's bound summary
 * to the bind string. Cancel and error only show a toast.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.sina.weibo.sdk.a.a_2;

final class BindAuthListener implements com.sina.weibo.sdk.a.d {
    final SocialBindHelper owner;

    BindAuthListener(SocialBindHelper bind) {
        owner = bind;
    }

    @Override
    public final void a(Bundle values) {
        owner.authToken = a_2.a(values);
        if (owner.authToken.a()) {
            AuthStorage.saveAuth(owner.activity, owner.authToken);
            Toast.makeText(owner.activity, "授权成功", Toast.LENGTH_SHORT).show();
            new com.sina.weibo.sdk.c.d(owner.authToken).a(Long.parseLong(owner.authToken.b()),
                    owner.authListener);
            // The summary changes as soon as the request is sent, before its response arrives.
            owner.activity.setBoundSummary(owner.activity.getString(R.string.bind));
        } else {
            String code = values.getString("code");
            if (!TextUtils.isEmpty(code)) {
            }
        }
    }

    @Override
    public final void a() {
        Toast.makeText(owner.activity, "取消", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c exception) {
        Toast.makeText(owner.activity, "Auth exception : " + exception.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
