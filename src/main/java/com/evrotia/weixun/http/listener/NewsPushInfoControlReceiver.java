/*
 * Handles the push notification's click and delete broadcasts. A click unpacks the ArticlesPush
 * extra and builds an activity intent: an article detail for type 1, and for type 2 a special
 * shown either as a detail or as a list. It reports the click to StatisticsManager, starts the
 * activity and cancels the notification whose id is the push title read as an integer. A delete
 * only writes a log line.
 */
package com.evrotia.weixun.http.listener;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.bean.special.SpecialInfo;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.StatisticsManager;
import com.evrotia.weixun.main.NewsDetailActivity;
import com.evrotia.weixun.main.NewsSpecialListActivity;

import java.io.Serializable;

public class NewsPushInfoControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.ejnews.enter.detail_info".equals(intent.getAction())){
			Serializable pushObject = intent.getSerializableExtra("pushInfo");
			// The instanceof test also rejects null, so an intent without a "pushInfo" extra is
			// ignored.
			if(pushObject != null && pushObject instanceof ArticlesPush){
				ArticlesPush pushInfo = (ArticlesPush) pushObject;
				Intent i = new Intent();
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// receiver context and not from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ArticlesInfo article = pushInfo.article;
				if(pushInfo.type == 1){
					i.putExtra("locker", true);
					i.putExtra("detailinfo", article.id);
					// The click report uses source type "1", while the intent extra below carries
					// "6".
					String sourceType = 1 + "";
					// The extra key is spelled "soureceType", and the reading side must use that
					// exact key.
					i.putExtra("soureceType", "6");
					i.putExtra("detailwallpaper","");
					// The push title is also the push id, and below it is the notification id
					// after Integer.parseInt.
					i.putExtra("pushId", pushInfo.title);
					i.putExtra("position","1_1");
					i.setClass(context, NewsDetailActivity.class);
					StatisticsManager.getInstance(context).reportClick(
							context, pushInfo.summary, sourceType, 
							1 + "",	pushInfo.title);
					StatisticsManager.getInstance(context)
					.reportC000(
							context, article.id,
							1 + "",
							6 + "", 1 + "_" + 1,
							6 + "");
				}else if(pushInfo.type == 2){
					SpecialInfo specialInfo = pushInfo.special;
					// Path of the blurred wallpaper file of this push, e.g. push "42" gives
					// "<wallpaperDir>/42gause.png".
					String wallpaperPath = ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath() + "/" + pushInfo.title + "gause.png";
					// Special type 2 opens a detail and type 1 opens the special list. Type 3
					// returns before reporting, starting an activity or cancelling the
					// notification.
					if(specialInfo.type == 2){
						i.setClass(context, NewsDetailActivity.class);
						i.putExtra("special", true);
						i.putExtra("detailinfo", specialInfo.id);
						i.putExtra("soureceType", "6");
						i.putExtra("pushId", pushInfo.title);
						i.putExtra("position","1_1");
						i.putExtra("detailwallpaper",wallpaperPath);
					}else if(specialInfo.type == 1){//专题
						// A fresh intent discards anything set earlier, so the flags are applied
						// again here.
						i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("locker", true);
						i.putExtra("specialInfo",specialInfo.id);
						i.putExtra("soureceType", "6");
						i.putExtra("pushId", pushInfo.title);
						i.putExtra("detailwallpaper",wallpaperPath);
						i.putExtra("position","1_1");
						i.setClass(context, NewsSpecialListActivity.class);
					}else if(specialInfo.type == 3){
						return;
					}
					// This is set after the type check, so it reaches the intents of both type 1
					// and type 2.
					i.putExtra("locker", true);
					// For specials, the image URL and source type "2" go into the click report.
					StatisticsManager.getInstance(context).reportClick(
							context, pushInfo.imageUrl, 2 + "", 
							1 + "",	pushInfo.title);
					StatisticsManager.getInstance(context)
							.reportC000(
									context, specialInfo.id,
									1 + "",
									6 + "", 1 + "_" + 1,
									6 + "");
				}
				// A failure to start is swallowed so that the notification is still cancelled
				// below.
				try {
					context.startActivity(i);
				} catch (Exception e) {
				}
				try{
					NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
					// A title that is not a number makes parseInt throw, which is caught, and the
					// notification stays.
					notificationManager.cancel(Integer.parseInt(pushInfo.title));
				}catch (Exception e) {
				}
			}
			
		}else if("com.ejnews.delete.detail_info".equals(intent.getAction())){
			// Dismissing the notification has no effect other than this log line.
			Log.i("ZSR", "通知栏删除消息-----");
		}
	}
}
