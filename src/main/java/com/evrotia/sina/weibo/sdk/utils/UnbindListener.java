/*
 * Handles the result of SocialBindHelper.unbind. Success empties the com_weibo_sdk_android
 * preferences file that AuthStorage uses, blanks the Weibo name in LockerSettings, shows a toast
 * and sets the activity summary to the unbind string. An error only shows a toast.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

final class UnbindListener implements com.sina.weibo.sdk.net.h {
    final SocialBindHelper owner;

    UnbindListener(SocialBindHelper bind) {
        owner = bind;
    }

    @Override
    public final void a(com.sina.weibo.sdk.b.c exception) {
        Toast.makeText(owner.activity, "注销失败", 300).show();
    }

    @Override
    public final void a(String response) {
        if (owner.activity != null) {
            SharedPreferences pref = owner.activity.getSharedPreferences("com_weibo_sdk_android",
                    Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // clear removes every key in the file, not only the three that AuthStorage writes.
            editor.clear();
            editor.commit();
        }
        LockerSettings.getInstance().setWeiboName("");
        Toast.makeText(owner.activity, "注销成功", 300).show();
        owner.activity.setBoundSummary(owner.activity.getString(R.string.unbind));

    }
}
