package com.evrotia.weixun.http.request2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;
import java.util.ArrayList;

final class PushNotifyThread extends Thread
{
    final private ArticlesPush push;
    final private String sourceId;
    final private ArrayList<ArticlesPush> pushList;
    final private Handler handler;
    final ArticleRequestManager owner;

    PushNotifyThread(ArticleRequestManager paramArticleRequestManager, ArticlesPush paramArticlesPush, String paramString, ArrayList<ArticlesPush> paramArrayList, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.push = paramArticlesPush;
        this.sourceId = paramString;
        this.pushList = paramArrayList;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            String key;
            String str1;

            if (this.push.type == 2)
            {
                String str3 = NewsApi.getSpecialDetail(this.push.imageUrl);
                this.push.special = NewsApi.parseSpecialInfo(str3);
                key = this.push.imageUrl;
                str1 = "2";
            }
            else
            {
                key = this.push.summary;
                str1 = "1";
            }

            if ((this.push.type == 2) && (this.push.special.type == 3))
            {
                return;
            }

            this.owner.savePush(this.sourceId, this.push.title);

            String str2 = LockerSettings.getInstance().getCurrentPushInfo();

            if (!str2.equals("-1"))
            {
                String str4 = LockerSettings.getInstance().getCurrentPushInfo();
                ArticlesPush localArticlesPush = NewsApi.parsePush(this.owner.readPush(str4));

                if (localArticlesPush != null)
                {
                    long l0 = Long.parseLong(localArticlesPush.publishDate);
                    long l1 = Long.parseLong(this.push.publishDate);
                    long l2 = Math.abs(l1 - l0);

                    // 一小时内的上一条推送一并展示
                    if ((l2 <= 3600L) && (!LockerSettings.getInstance().getCurrentPushInfo().equals(this.push.title)))
                    {
                        LockerSettings.getInstance().setPrePushInfo(localArticlesPush.title);
                        LockerSettings.getInstance().setPrePushCount(LockerSettings.getInstance().getCurrentPushCount());
                        if (localArticlesPush != null)
                        {
                            if (localArticlesPush.type == 2)
                            {
                                localArticlesPush.special = NewsApi.parseSpecialInfo(this.owner.readArticleFile(localArticlesPush.imageUrl));
                            }
                        }
                        this.pushList.add(localArticlesPush);
                    }
                }
            }

            this.pushList.add(this.push);
            LockerSettings.getInstance().setCurrentPushInfo(this.push.title);
            LockerSettings.getInstance().setLatestPushId(this.push.title);

            Message localMessage = new Message();
            localMessage.what = 4000;
            localMessage.obj = this.pushList;

            if (this.handler != null)
            {
                StatisticsManager.getInstance(this.owner.context).reportPush(this.owner.context, key, str1, "3", this.push.title);
                this.handler.sendMessage(localMessage);

                return;
            }

            Context context = this.owner.context;
            NotificationManager localNotificationManager = (NotificationManager) context.getSystemService("notification");
            RemoteViews localRemoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_layout);
            localRemoteViews.setTextViewText(R.id.push_message, Html.fromHtml(this.push.message));
            localRemoteViews.setTextViewText(R.id.push_time, PushUtils.formatTime(String.valueOf(System.currentTimeMillis() / 1000L)));
            Intent localIntent = new Intent("com.ejnews.enter.detail_info");
            localIntent.putExtra("pushInfo", this.push);
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(this.push.title), localIntent, 134217728);
            Notification.Builder localBuilder = new Notification.Builder(context);

            // 通知默认值：按设置加上声音、震动，并始终加上指示灯
            int defaults = 16;
            if (LockerSettings.getInstance().isVoiceRemind())
                defaults = 17;
            int flags = (LockerSettings.getInstance().isVibrateRemind() ? defaults | 2 : defaults) | 4;

            localBuilder.setContent(localRemoteViews).setContentIntent(localPendingIntent).setWhen(System.currentTimeMillis())
                    .setTicker(Html.fromHtml(this.push.message)).setPriority(0).setDefaults(flags)
                    .setSmallIcon(R.drawable.notification_icon).setAutoCancel(true);
            Notification localNotification = localBuilder.build();
            localNotification.contentView = localRemoteViews;
            localNotificationManager.notify(Integer.parseInt(this.push.title), localNotification);

            String str5 = this.push.type == 2 ? "2" : "1";
            String str6;
            if (this.push.type == 2)
                str6 = this.push.imageUrl;
            else
                str6 = this.push.summary;
            StatisticsManager.getInstance(context).reportShow(context, str6, str5, "1", this.push.title);
            StatisticsManager.getInstance(context).reportH000(context, str6, "1", "6", "", this.push.title, "6");

            // 专题推送时缓存高斯模糊背景图
            if (this.push.type == 2)
            {
                String str7 = this.push.tags[0];
                Bitmap localBitmap = ArticleRequestManager.getInstance().loadCachedBitmap(str7);
                if (localBitmap != null)
                {
                    long now = System.currentTimeMillis();
                    long time = !TextUtils.isEmpty(this.push.publishDate) ? Long.parseLong(this.push.publishDate) * 1000L : now;
                    LockerSettings.getInstance().setCurrentPushPaperTime(time);
                    String path = ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath() + "/"
                            + this.push.title + "gause.png";
                    if (!new File(path).exists())
                    {
                        DisplayUtils.blurBitmap(localBitmap, path).recycle();
                    }
                    LockerSettings.getInstance().setCurrentPushWallpaper(this.push.title);
                    LockerSettings.getInstance().setCurrentPushUrl(this.push.tags[0]);
                    localBitmap.recycle();
                }
            }

            StatisticsManager.getInstance(this.owner.context).reportPush(this.owner.context, key, str1, "1", this.push.title);
        }
        catch (Exception localException)
        {
        }
    }
}
