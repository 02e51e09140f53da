/*
 * Keeps one set of Weibo credentials in the SharedPreferences file com_weibo_sdk_android. saveAuth
 * writes the token's b(), c() and d() under uid, access_token and expires_in, and loadAuth builds
 * a new a_2 from those keys. UnbindListener clears the same file, so the file name must stay in
 * step there.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.a_2;

/**
 * 授权信息存储
 * 
 */
public final class AuthStorage {

    /**
     * 保存认证信息到 SharedPreferences
     * 
     * @param context Activity 上下文环境
     * @param oauth2AccessToken a_2 对象
     */
    public static void saveAuth(Context context, a_2 oauth2AccessToken) {
        // A null context or token returns at once and leaves the stored values as they were.
        if (null == context || null == oauth2AccessToken) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", oauth2AccessToken.b());
        editor.putString("access_token", oauth2AccessToken.c());
        editor.putLong("expires_in", oauth2AccessToken.d());
        // commit writes synchronously, so a loadAuth right after this sees the new values.
        editor.commit();
    }

    /**
     * 读取 SharedPreferences 中的认证信息
     * 
     * @param context Activity 上下文环境
     * @return a_2 对象
     */
    public static a_2 loadAuth(Context context) {
        if (null == context) {
            return null;
        }

        a_2 oauth2AccessToken = new a_2();
        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        // Missing keys fall back to empty strings and 0 rather than null, so loadAuth returns an
        // object even when nothing was saved.
        oauth2AccessToken.a(pref.getString("uid", ""));
        oauth2AccessToken.b(pref.getString("access_token", ""));
        oauth2AccessToken.a(pref.getLong("expires_in", 0));

        return oauth2AccessToken;
    }

}
