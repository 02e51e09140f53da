/*
 * Turns a fetched push into either a list update for the handler or a system notification. It
 * loads special detail for type 2 pushes and saves the raw push under its title. If the current
 * push in LockerSettings was published within an hour of this one, that earlier push is put in the
 * list ahead of the new one. With a handler, the list is sent as code 4000. Without one, a
 * notification is posted and statistics are reported; for type 2 a blurred wallpaper is also
 * cached. Any exception ends the thread silently.
 */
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

/**
 * Runs as its own Thread, so callers start it with start(); calling run directly would do the
 * network and file work on the caller's thread.
 */
final class PushNotifyThread extends Thread
{
    final private ArticlesPush push;
    final private String pushJson;
    final private ArrayList<ArticlesPush> pushList;
    final private Handler handler;
    final ArticleRequestManager owner;

    PushNotifyThread(ArticleRequestManager owner, ArticlesPush push, String pushJson, ArrayList<ArticlesPush> pushList, Handler handler)
    {
        this.owner = owner;
        this.push = push;
        this.pushJson = pushJson;
        this.pushList = pushList;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            // key and pushType label the content in every statistic this thread reports: imageUrl
            // and "2" for a special, otherwise summary and "1".
            String key;
            String pushType;

            if (this.push.type == 2)
            {
                String specialJson = NewsApi.getSpecialDetail(this.push.imageUrl);
                this.push.special = NewsApi.parseSpecialInfo(specialJson);
                key = this.push.imageUrl;
                pushType = "2";
            }
            else
            {
                key = this.push.summary;
                pushType = "1";
            }

            // A special whose own type is 3 is neither saved nor shown.
            if ((this.push.type == 2) && (this.push.special.type == 3))
            {
                return;
            }

            this.owner.savePush(this.pushJson, this.push.title);

            String currentPushInfo = LockerSettings.getInstance().getCurrentPushInfo();

            // "-1" is the reset value for an empty current slot, so there is nothing earlier to
            // pair with.
            if (!currentPushInfo.equals("-1"))
            {
                String currentPushId = LockerSettings.getInstance().getCurrentPushInfo();
                ArticlesPush previousPush = NewsApi.parsePush(this.owner.readPush(currentPushId));

                if (previousPush != null)
                {
                    // publishDate holds seconds, as the later multiply by 1000 shows. A
                    // non-numeric date throws and ends the thread with nothing shown. Example:
                    // dates 1000 and 4500 give an interval of 3500, which is within the 3600
                    // limit.
                    long previousPublishTime = Long.parseLong(previousPush.publishDate);
                    long publishTime = Long.parseLong(this.push.publishDate);
                    long interval = Math.abs(publishTime - previousPublishTime);

                    // 一小时内的上一条推送一并展示
                    if ((interval <= 3600L) && (!LockerSettings.getInstance().getCurrentPushInfo().equals(this.push.title)))
                    {
                        // The earlier push moves into the pre slot along with its count, so
                        // CachedPushTask can rebuild the same pair later.
                        LockerSettings.getInstance().setPrePushInfo(previousPush.title);
                        LockerSettings.getInstance().setPrePushCount(LockerSettings.getInstance().getCurrentPushCount());
                        if (previousPush != null)
                        {
                            if (previousPush.type == 2)
                            {
                                previousPush.special = NewsApi.parseSpecialInfo(this.owner.readArticleFile(previousPush.imageUrl));
                            }
                        }
                        this.pushList.add(previousPush);
                    }
                }
            }

            this.pushList.add(this.push);
            // This runs after the comparison above, which skipped pairing when the stored current
            // id already equalled this title, so a repeated push is never listed twice.
            LockerSettings.getInstance().setCurrentPushInfo(this.push.title);
            LockerSettings.getInstance().setLatestPushId(this.push.title);

            Message message = new Message();
            message.what = 4000;
            message.obj = this.pushList;

            // With a handler attached, the list goes to it and no notification is posted. The
            // statistic here uses "3"; the notification path uses "1".
            if (this.handler != null)
            {
                StatisticsManager.getInstance(this.owner.context).reportPush(this.owner.context, key, pushType, "3", this.push.title);
                this.handler.sendMessage(message);

                return;
            }

            Context context = this.owner.context;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_notification_layout);
            remoteViews.setTextViewText(R.id.push_message, Html.fromHtml(this.push.message));
            remoteViews.setTextViewText(R.id.push_time, PushUtils.formatTime(String.valueOf(System.currentTimeMillis() / 1000L)));
            Intent intent = new Intent("com.ejnews.enter.detail_info");
            intent.putExtra("pushInfo", this.push);
            // The title, parsed as an int, is both the PendingIntent request code and the
            // notification id, so a later push with the same title replaces the existing
            // notification. A non-numeric title throws and nothing is shown.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(this.push.title), intent, 134217728);
            Notification.Builder builder = new Notification.Builder(context);

            // 通知默认值：按设置加上声音、震动，并始终加上指示灯
            int defaults = 16;
            if (LockerSettings.getInstance().isVoiceRemind())
                defaults = 17;
            int flags = (LockerSettings.getInstance().isVibrateRemind() ? defaults | 2 : defaults) | 4;

            builder.setContent(remoteViews).setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                    .setTicker(Html.fromHtml(this.push.message)).setPriority(0).setDefaults(flags)
                    .setSmallIcon(R.drawable.notification_icon).setAutoCancel(true);
            Notification notification = builder.build();
            notification.contentView = remoteViews;
            notificationManager.notify(Integer.parseInt(this.push.title), notification);

            String contentType = this.push.type == 2 ? "2" : "1";
            String contentKey;
            if (this.push.type == 2)
                contentKey = this.push.imageUrl;
            else
                contentKey = this.push.summary;
            StatisticsManager.getInstance(context).reportShow(context, contentKey, contentType, "1", this.push.title);
            StatisticsManager.getInstance(context).reportH000(context, contentKey, "1", "6", "", this.push.title, "6");

            // 专题推送时缓存高斯模糊背景图
            if (this.push.type == 2)
            {
                // The first tag is used as the wallpaper URL. This runs after the notification was
                // posted, so a failure here does not undo it.
                String wallpaperUrl = this.push.tags[0];
                Bitmap bitmap = ArticleRequestManager.getInstance().loadCachedBitmap(wallpaperUrl);
                if (bitmap != null)
                {
                    long now = System.currentTimeMillis();
                    // An empty publishDate falls back to the current time; otherwise seconds are
                    // converted to milliseconds.
                    long time = !TextUtils.isEmpty(this.push.publishDate) ? Long.parseLong(this.push.publishDate) * 1000L : now;
                    LockerSettings.getInstance().setCurrentPushPaperTime(time);
                    String path = ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath() + "/"
                            + this.push.title + "gause.png";
                    // The blurred file is written once per push title; if it already exists, only
                    // the settings are updated.
                    if (!new File(path).exists())
                    {
                        DisplayUtils.blurBitmap(bitmap, path).recycle();
                    }
                    LockerSettings.getInstance().setCurrentPushWallpaper(this.push.title);
                    LockerSettings.getInstance().setCurrentPushUrl(this.push.tags[0]);
                    bitmap.recycle();
                }
            }

            // This report is reached only if the wallpaper step did not throw.
            StatisticsManager.getInstance(this.owner.context).reportPush(this.owner.context, key, pushType, "1", this.push.title);
        }
        catch (Exception e)
        {
        }
    }
}
