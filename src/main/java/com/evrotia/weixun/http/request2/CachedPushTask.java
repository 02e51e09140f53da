/*
 * Rebuilds the push list from cached data only, with no network access. It reads the previous and
 * current push ids from LockerSettings and parses each stored push. For type 2 pushes it also
 * attaches the cached special info, keyed by imageUrl. Whatever parsed is sent as one list with
 * code 4002, previous push first. If neither push parsed, or anything throws, code 7000 is sent.
 */
package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.ArrayList;

// 推送缓存线程
final class CachedPushTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;

    CachedPushTask(ArticleRequestManager owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            // Once a slot's count passes 3 (for example, reaches 4), its id is reset to "-1" and
            // its count to 1. readPush is then asked for "-1" instead of that push's id.
            if (LockerSettings.getInstance().getPrePushCount() > 3)
            {
                LockerSettings.getInstance().setPrePushInfo("-1");
                LockerSettings.getInstance().setPrePushCount(1);
            }

            if (LockerSettings.getInstance().getCurrentPushCount() > 3)
            {
                LockerSettings.getInstance().setCurrentPushInfo("-1");
                LockerSettings.getInstance().setCurrentPushCount(1);
            }

            String prePushId = LockerSettings.getInstance().getPrePushInfo();
            String currentPushId = LockerSettings.getInstance().getCurrentPushInfo();
            ArrayList pushes = new ArrayList();
            String preJson = this.owner.readPush(prePushId);
            String currentJson = this.owner.readPush(currentPushId);
            ArticlesPush prePush = NewsApi.parsePush(preJson);
            ArticlesPush currentPush = NewsApi.parsePush(currentJson);
            if ((prePush != null) && (prePush.type == 2))
            {
                String specialJson = this.owner.readArticleFile(prePush.imageUrl);
                prePush.special = NewsApi.parseSpecialInfo(specialJson);
            }

            if ((currentPush != null) && (currentPush.type == 2))
            {
                currentPush.special = NewsApi.parseSpecialInfo(this.owner.readArticleFile(currentPush.imageUrl));
            }

            if (prePush != null)
                pushes.add(prePush);
            if (currentPush != null)
                pushes.add(currentPush);
            // An empty list is reported as failure instead of being sent as an empty 4002.
            if (pushes.size() == 0)
            {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(7000);
            }
            else
            {
                Message message = new Message();
                message.what = 4002;
                message.obj = pushes;

                if (this.handler != null)
                    this.handler.sendMessage(message);
            }
        }
        catch (Exception e)
        {
            if (this.handler != null)
                this.handler.sendEmptyMessage(7000);
        }
    }
}
