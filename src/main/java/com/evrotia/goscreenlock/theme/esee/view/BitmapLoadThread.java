/*
 * Loads a cached bitmap for one URL on a background thread, scales it to the image view's
 * targetSize and hands the result to the view's handler as a message with what 0. If the view has
 * no handler, the scaled bitmap is recycled instead of being delivered.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

final class BitmapLoadThread extends Thread {

    final NewsImageView imageView;

    private final String url;

    BitmapLoadThread(NewsImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    public final void run() {

        Bitmap bm = null;
        // A null or empty URL skips the cache lookup, so scaleBitmap receives null.
        if (this.url != null && this.url.length() > 0) {
            bm = ArticleRequestManager.getInstance().loadCachedBitmap(this.url);
        }
        Message msg = new Message();
        msg.what = 0;
        Bitmap temp = NewsImageView.scaleBitmap(bm, imageView.targetSize);

        msg.obj = temp;
        // The message, and with it the bitmap, goes to the handler whenever one exists, even if
        // the bitmap is null.
        if (this.imageView.handler != null) {
            this.imageView.handler.sendMessage(msg);
        } else if (temp != null) {
            temp.recycle();
        }
    }
}
