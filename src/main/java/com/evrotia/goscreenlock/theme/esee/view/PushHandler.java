package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrotia.weixun.bean.Articles;
import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Runs on the looper of the thread that built it. Codes 4000 to 4003 handle pushes and 1000
 * handles shake articles.
 */
final class PushHandler extends Handler {
	final NewsLockerMainScreen screen;

	PushHandler(NewsLockerMainScreen mainScreen) {
		super();
		screen=mainScreen;
	}

	@Override
        public final void handleMessage(Message msg) {
		int i = 0;
		switch(msg.what) {
			case 4000: {
				if(msg.obj != null) {
					Object pushes = msg.obj;
					screen.showPushes(((List)pushes));
				}

				break;
			}
			case 4001: {
				Object loaded = msg.obj;
				// Crops the loaded image to the screen width and RootView.screenHeight. It is
				// applied only when a listener exists and the current push has type 2.
				Bitmap bitmap = NewsWaterfallItemView.cropBitmap(((Bitmap)loaded), screen.getResources().getDisplayMetrics().widthPixels, RootView.screenHeight);
				if(bitmap != null && screen.updateListener != null && screen.currentPush.type == 2) {
					screen.updateListener.updatePaper(bitmap);
					screen.updateListener.updateReset(true);
					// Falls back to the current time when the push carries no time.
					long time = System.currentTimeMillis();
					if(!TextUtils.isEmpty(screen.currentPush.publishDate)) {
						// the push time is given in seconds
						time = Long.parseLong(screen.currentPush.publishDate) * 1000;
					}

					LockerSettings settings = LockerSettings.getInstance();
					settings.setCurrentPushPaperTime(time);
					settings = LockerSettings.getInstance();
					settings.setCurrentPushWallpaper(screen.currentPush.title);
					settings = LockerSettings.getInstance();
					// Needs the push to carry at least one URL; an empty tags array throws here.
					settings.setCurrentPushUrl(screen.currentPush.tags[0]);
					NewsLockerMainScreen.startPushBitmapThread(screen, bitmap);
				}

				break;
			}
			case 4002: {
				if(msg.obj != null) {
					Object pushes = msg.obj;
					screen.addPushes(((List)pushes));
				}

				break;
			}
			case 4003: {
				screen.wakeLock.release();
				break;
			}
			case 1000: {
				Object payload = msg.obj;
				if(payload != null && (payload instanceof Articles)) {
					List articles = ((Articles)payload).getArticles();
					// An empty result leaves the previous shakeArticles as they were and skips
					// showShakeNews.
					if(articles.size() != 0 && screen.shakeArticles != null) {
						screen.shakeArticles.clear();
						ArrayList filtered = new ArrayList();
						Iterator iterator = articles.iterator();
						while(iterator.hasNext()) {
							Object item = iterator.next();
							if(((ArticlesInfo)item).isShake == 1) {
								filtered.add(((ArticlesInfo)item));
							}
						}

						// Fewer than four matches are kept in their own order. Otherwise
						// getRandomIndexes picks which ones and in what order. A null index list
						// leaves shakeArticles empty, but the callback still fires.
						int count = filtered.size();
						if(count != 0) {
							if(count < 4) {
								screen.shakeArticles.addAll(((Collection)filtered));
							}
							else {
								ArrayList<Integer> indexes = NewsLockerMainScreen.getRandomIndexes(count);
								if(indexes != null) {
									while(i < indexes.size()) {
										screen.shakeArticles.add((ArticlesInfo)filtered.get(indexes.get(i).intValue()));
										++i;
									}
								}
							}
						}

						NewsLockerMainScreen.showShakeNews(screen);
					}
				}

				break;
			}
		}
	}
}
