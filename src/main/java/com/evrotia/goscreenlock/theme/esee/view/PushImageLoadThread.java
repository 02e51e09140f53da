/*
 * Background thread that loads a push image through the article request manager's cache and passes
 * it to the screen's handler as message 4001. If the screen has no handler, the bitmap is recycled
 * instead; a null load sends nothing.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

final class PushImageLoadThread extends Thread {
	final NewsLockerMainScreen screen;
	private final String url;

	PushImageLoadThread(NewsLockerMainScreen mainScreen, String imageUrl) {
		super();
		screen=mainScreen;
		url = imageUrl;
	}

	@Override
        public final void run() {
		Object bitmap = ArticleRequestManager.getInstance().loadCachedBitmap(url);
		if(bitmap != null) {
			Message msg = new Message();
			msg.what = 4001;
			msg.obj = bitmap;
			if(screen.handler != null) {
				screen.handler.sendMessage(msg);
			}
			else {
				((Bitmap)bitmap).recycle();
			}
		}
	}
}
