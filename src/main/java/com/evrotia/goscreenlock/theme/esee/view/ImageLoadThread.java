/*
 * Loads a NewsWaterfallItemView's images off the calling thread. run() first clears each existing
 * bitmap whose flag is set or whose index lies past the flags array, and reallocates the bitmap
 * array when its length differs from imageCount. It then fills each empty slot from
 * ArticleRequestManager's cache and sets the item's tags to the URL array. Last, it sends a
 * message (what 0, flags in obj, URLs under "imageArray") to the item's handler, which applies the
 * bitmaps on the handler's thread.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

/**
 * 加载图片
 */
final class ImageLoadThread extends Thread {
	private final boolean[] loadedFlags;
	private final int imageCount;
	private final String[] imageUrls;
	final NewsWaterfallItemView itemView;
	/**
     * 構造函數
     *
     * @param loadedFlags 标记
     * @param length 长度
     * @param url url
     */
	ImageLoadThread(NewsWaterfallItemView itemView, boolean[] loadedFlags, int length, String[] url) {
		this.itemView = itemView;
		this.loadedFlags = loadedFlags;
		this.imageCount = length;
		this.imageUrls = url;
	}

	@Override
	public final void run() {
		if (itemView.bitmaps != null) {
			for (int i = 0; i < itemView.bitmaps.length; i++) {
				if (i < loadedFlags.length) {
					if (itemView.bitmaps[i] != null && loadedFlags[i]) {
						itemView.bitmaps[i] = null;
					}
				} else {
					if (itemView.bitmaps[i] != null) {
                        itemView.bitmaps[i] = null;
                    }
				}
			}
		}
		
		try {
			if (itemView.bitmaps == null || imageCount != itemView.bitmaps.length) {
				itemView.bitmaps = new Bitmap[imageCount];
			}
			itemView.tags = imageUrls;
			
			for (int i = 0; i < imageCount; i++) {
				if (itemView.bitmaps[i] == null) {
					Bitmap bitmap = ArticleRequestManager.getInstance().loadCachedBitmap(imageUrls[i]);
					itemView.bitmaps[i] = bitmap;
				}
			}

			Message msg = new Message();
			msg.what = 0;
			msg.obj = loadedFlags;
			Bundle bundle = new Bundle();
			bundle.putStringArray("imageArray", imageUrls);
			msg.setData(bundle);
			itemView.handler.sendMessage(msg);
		} catch (Exception e) {
			// A failure prints its trace and sends no message, so the views keep their previous
			// images.
			e.printStackTrace();
		}
	}
}
