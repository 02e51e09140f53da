/*
 * Prepares the wallpaper bitmap on a background thread for the first screen, then posts message
 * 200 to the activity's handler after a further two seconds. On a new version it first empties the
 * article directory. It prefers a processed file saved earlier: for a push wallpaper that is the
 * gause.png file, otherwise the current wallpaper path. A file that exists but cannot be decoded
 * is deleted. If WallpaperHolder is still empty, it rebuilds the image from its source through
 * DisplayUtils.blurBitmap with that same path and stores the result in WallpaperHolder.
 */
package com.evrotia.weixun.main;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.goscreenlock.theme.esee.view.NewsWaterfallItemView;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;

final class WallpaperLoadThread extends Thread {
	final NewsClientFirstActivity activity;

	WallpaperLoadThread(NewsClientFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cached article files are deleted once per new version, which is then marked seen so that
		// later launches skip this step.
		if (LockerSettings.getInstance().isNewVersion()) {
			File[] paths = ArticleRequestManager.getInstance().getArticleDir()
					.listFiles();
			for (File file : paths) {
				file.delete();
			}
			LockerSettings.getInstance().markNewVersionSeen();
		}
		String pushWallpaper = LockerSettings.getInstance()
				.getCurrentPushWallpaper();
		if (pushWallpaper.equals("")) {
			String wallpaperName = LockerSettings.getInstance()
					.getCurrentWallpaper();
			String currentWallpaperPath = LockerSettings.getInstance()
					.getCurrentWallpaperPath();
			File currentWallpaper = new File(currentWallpaperPath);
			if (currentWallpaper.exists()) {
				Bitmap decodeBitmap = DeviceUtils
						.decodeBitmap(currentWallpaperPath);
				// A file that fails to decode is deleted, and the null result is stored, so the
				// fallback below runs.
				if (decodeBitmap == null) {
					currentWallpaper.delete();
				}
				WallpaperHolder.image = decodeBitmap;
			}
			if (WallpaperHolder.image == null) {
				Bitmap originalImage = null;
				// The wallpaper name is first looked up as a bundled drawable. getIdentifier
				// returns 0 when there is none, and the file at NewsApi's cache path is decoded
				// instead; both are sized to the activity's screen.
				int drawableId = activity.getResources().getIdentifier(
						wallpaperName, "drawable",
						activity.getBaseContext().getPackageName());
				if (drawableId != 0) {
					originalImage = BitmapDecoder.getInstance().decodeResource(
							activity.getResources(), drawableId, activity.screenWidth,
							activity.screenHeight);
				} else {
					originalImage = BitmapDecoder.getInstance().decodeFile(
							NewsApi.getCachePath(wallpaperName), activity.screenWidth,
							activity.screenHeight);
				}
				activity.getBaseContext();
				Bitmap blurBitmap = DisplayUtils.blurBitmap(originalImage,
						currentWallpaperPath);
				WallpaperHolder.image = blurBitmap;
			}
		} else {
			// A push wallpaper's processed file is <wallpaper dir>/<name>gause.png. When it is
			// missing, the bitmap cached for the push URL is cropped to the screen size before
			// processing.
			String pushWallpaperPath = ArticleRequestManager.getInstance()
					.getWallpaperDir().getAbsolutePath()
					+ "/" + pushWallpaper + "gause.png";
			File currentWallpaper = new File(pushWallpaperPath);
			if (currentWallpaper.exists()) {
				Bitmap decodeBitmap = DeviceUtils
						.decodeBitmap(pushWallpaperPath);
				if (decodeBitmap == null) {
					currentWallpaper.delete();
				}
				WallpaperHolder.image = decodeBitmap;
			}
			if (WallpaperHolder.image == null) {
				Bitmap originalImage = null;
				String pushUrl = LockerSettings.getInstance()
						.getCurrentPushUrl();
				originalImage = ArticleRequestManager.getInstance()
						.loadCachedBitmap(pushUrl);
				originalImage = NewsWaterfallItemView.cropBitmap(originalImage,
						activity.screenWidth, activity.screenHeight);
				activity.getBaseContext();
				Bitmap blurBitmap = DisplayUtils.blurBitmap(originalImage,
						pushWallpaperPath);
				WallpaperHolder.image = blurBitmap;
			}
		}
		Message msg = new Message();
		msg.what = 200;
		// The first screen stays up for the loading time plus two seconds before
		// NewsClientFirstHandler moves on to WeixunMainActivity.
		activity.handler.sendMessageDelayed(msg, 2000L);
	}

}
