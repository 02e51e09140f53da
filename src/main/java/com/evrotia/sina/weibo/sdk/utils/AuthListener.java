/*
 * Handles the three outcomes of the authorization that WeiboShareActivity starts. On a Bundle
 * result it stores a_2.a(values) in the activity's authToken; when authToken.a() is true it saves
 * the token through AuthStorage, shows a toast and requests user data with the activity's
 * statusListener. Cancel and error only show a toast.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.a.a_2;

final class AuthListener implements com.sina.weibo.sdk.a.d {
    final WeiboShareActivity owner;

    AuthListener(WeiboShareActivity weiboShareActivity) {
        owner = weiboShareActivity;
    }

    @Override
    public final void a(Bundle values) {
        owner.authToken = a_2.a(values);
        if (owner.authToken.a()) {
            AuthStorage.saveAuth(owner.getApplicationContext(), owner.authToken);
            Toast.makeText(owner.getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // b() is parsed as a long here, the same value AuthStorage stores under the key uid.
            new com.sina.weibo.sdk.c.d(owner.authToken).a(Long.parseLong(owner.authToken.b()), owner.statusListener);
        } else {
            String code = values.getString("code");
            if (!TextUtils.isEmpty(code)) {
            }
        }
    }

    @Override
    public final void a() {
        Toast.makeText(owner.getApplicationContext(), "取消", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c e) {
        Toast.makeText(owner.getApplicationContext(), "Auth exception : " + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
