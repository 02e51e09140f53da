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

    CachedPushTask(ArticleRequestManager paramArticleRequestManager, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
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

            String str1 = LockerSettings.getInstance().getPrePushInfo();
            String str2 = LockerSettings.getInstance().getCurrentPushInfo();
            ArrayList localArrayList = new ArrayList();
            String str3 = this.owner.readPush(str1);
            String str4 = this.owner.readPush(str2);
            ArticlesPush localArticlesPush1 = NewsApi.parsePush(str3);
            ArticlesPush localArticlesPush2 = NewsApi.parsePush(str4);
            if ((localArticlesPush1 != null) && (localArticlesPush1.type == 2))
            {
                String str5 = this.owner.readArticleFile(localArticlesPush1.imageUrl);
                localArticlesPush1.special = NewsApi.parseSpecialInfo(str5);
            }

            if ((localArticlesPush2 != null) && (localArticlesPush2.type == 2))
            {
                localArticlesPush2.special = NewsApi.parseSpecialInfo(this.owner.readArticleFile(localArticlesPush2.imageUrl));
            }

            if (localArticlesPush1 != null)
                localArrayList.add(localArticlesPush1);
            if (localArticlesPush2 != null)
                localArrayList.add(localArticlesPush2);
            if (localArrayList.size() == 0)
            {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(7000);
            }
            else
            {
                Message localMessage = new Message();
                localMessage.what = 4002;
                localMessage.obj = localArrayList;

                if (this.handler != null)
                    this.handler.sendMessage(localMessage);
            }
        }
        catch (Exception localException)
        {
            if (this.handler != null)
                this.handler.sendEmptyMessage(7000);
        }
    }
}
