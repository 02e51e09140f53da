/*
 * Produces the blurred wallpaper on a worker thread and passes it to the screen's updateListener,
 * so that callback runs off the UI thread. The cache path joins the wallpaper directory, the
 * current push wallpaper setting and a fixed suffix. A decodable cached file is delivered as is;
 * otherwise DisplayUtils.blurBitmap builds the result from the given bitmap and that path.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;

import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;

final class BlurThread extends Thread {
	private final Bitmap bitmap;
	final NewsLockerMainScreen screen;

	BlurThread(NewsLockerMainScreen mainScreen, Bitmap bitmap) {
		super();
		screen=mainScreen;
		this.bitmap = bitmap;
	}

	@Override
        public final void run() {
		File wallpaperDir = ArticleRequestManager.getInstance().getWallpaperDir();
		StringBuilder pathBuilder = new StringBuilder(wallpaperDir.getAbsolutePath()).append("/");
		LockerSettings settings = LockerSettings.getInstance();
		// A setting value of X gives <dir>/Xgause.png, so the same setting always maps to the same
		// cache file.
		pathBuilder.append(settings.getCurrentPushWallpaper()).append("gause.png");
		String filePath = pathBuilder.toString();
		File file = new File(filePath);
		Bitmap bm;
		if(!file.exists()) {
			LockViewCallback callback = screen.updateListener;
			screen.getContext();
			callback.updateGussePaper(DisplayUtils.blurBitmap(this.bitmap, filePath));
		}
		else if((bm = DeviceUtils.decodeBitmap(filePath)) != null) {
			screen.updateListener.updateGussePaper(bm);
		}
		else {
			// cached file could not be decoded, regenerate it
			file.delete();
			LockViewCallback callback = screen.updateListener;
			screen.getContext();
			callback.updateGussePaper(DisplayUtils.blurBitmap(this.bitmap, filePath));
		}
	}
}
