/*
 * Background thread that takes the cached bitmap for the activity's bitmapUrl, scales and
 * centre-crops it to an imageSize square, and posts it to imageHandler so the view is touched only
 * on the main thread.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

final class ImageLoadThread extends Thread {
    final WeiboShareActivity owner;

    ImageLoadThread(WeiboShareActivity weiboShareActivity) {
        owner = weiboShareActivity;
    }

    @Override
    public final void run() {
        ArticleRequestManager instance = ArticleRequestManager.getInstance();
        String url = owner.bitmapUrl;
        Bitmap scaleAndCrop = WeiboShareActivity.scaleAndCrop(instance.loadCachedBitmap(url), owner.imageSize, owner.imageSize);
        Message msg = new Message();
        // A null obj, from a missing bitmap or a failed crop, makes ShareHandler hide the image.
        msg.obj = scaleAndCrop;
        owner.imageHandler.sendMessage(msg);
    }
}
