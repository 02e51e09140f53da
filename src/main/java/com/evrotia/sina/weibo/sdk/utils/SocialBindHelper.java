/*
 * Binds and unbinds a Weibo account for SocialBoundActivity, and builds the launch intent for
 * WeiboShareActivity. startAuth creates ssoHandler and gives it a BindAuthListener, which fills
 * authToken and uses authListener for the follow-up request. The activity must forward its
 * onActivityResult to onAuthResult so ssoHandler gets the result. unbind reads the stored token
 * through AuthStorage and sends a request whose result UnbindListener handles.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.util.ActivityLauncher;
import com.evrotia.weixun.settings.SocialBoundActivity;
import com.sina.weibo.sdk.a.a_2;

public final class SocialBindHelper {
    /**
     * 授权认证所需要的信息
     */
    private com.sina.weibo.sdk.a.b authInfo;

    /**
     * 该类封装了”SSO授权流程”的实现细节，包括获取authInfo、获取授权、受权回调等
     */
    private com.sina.weibo.sdk.a.a.a ssoHandler;

    /**
     * Set by BindAuthListener when authorization returns a Bundle.
     */
    a_2 authToken;

    com.sina.weibo.sdk.net.h authListener;

    SocialBoundActivity activity;

    /**
     * 构造函数
     * 
     * @param activity SocialBoundActivity
     */
    public SocialBindHelper(SocialBoundActivity activity) {
        // Built in the constructor, so it already exists when BindAuthListener passes it to the
        // user-data request.
        authListener = new BindResultListener(this);
        this.activity = activity;
        // 创建微博实例
        authInfo = new com.sina.weibo.sdk.a.b(this.activity, "YOUR_APP_KEY",
                "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }

    /**
     * 开始授权
     */
    public final void startAuth() {
        /**
         * 使用SSO授权必须添加如下代码 </br>该ssoHandler对象在onActivityResult中必须得到回调
         */
        ssoHandler = new com.sina.weibo.sdk.a.a.a(activity, authInfo);
        ssoHandler.a(new BindAuthListener(this));
    }

    /**
     * 授权结果处理
     * 
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public final void onAuthResult(int requestCode, int resultCode, Intent data) {
        // ssoHandler is null until startAuth has run, so results that arrive earlier are dropped.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * Static and independent of any helper instance. Every argument goes into a Bundle under the
     * extra shareData, and the keys must match those WeiboShareActivity.onCreate reads, aritcelsId
     * and mIsFromLocker included.
     */
    public static void shareToWeibo(Context context, String shareContent,
            String shareTitle, String lat, String lon, String bitmapUrl, String lineUrl, String articleId,
            String sourceTab, String position, int type, boolean isFromLocker, String originBitmapUrl) {
        Intent intent = new Intent(context, WeiboShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareTitle", shareTitle);
        bundle.putString("lat", lat);
        bundle.putString("lon", lon);
        bundle.putString("bitmapUrl", bitmapUrl);
        bundle.putString("originBitmapUrl", originBitmapUrl);
        bundle.putString("lineUrl", lineUrl);
        bundle.putString("aritcelsId", articleId);
        bundle.putString("sourceTab", sourceTab);
        bundle.putString("position", position);
        bundle.putInt("type", type);
        bundle.putBoolean("mIsFromLocker", isFromLocker);
        intent.putExtra("shareData", bundle);
        // NEW_TASK lets a context that is not an activity start it; CLEAR_TOP closes activities
        // above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (isFromLocker) {
            ActivityLauncher.launch(context, null);
        }
    }

    /**
     * 解绑
     */
    public final void unbind() {
        // With a non-null activity loadAuth does not return null; when nothing is stored the token
        // is built from empty values and 0.
        a_2 accessToken = AuthStorage.loadAuth(activity);
        com.sina.weibo.sdk.c.b statusAPI = new com.sina.weibo.sdk.c.b(accessToken);
        statusAPI.a(new UnbindListener(this));
    }
}
