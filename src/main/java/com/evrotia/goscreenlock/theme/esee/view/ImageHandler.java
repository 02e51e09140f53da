/*
 * Receives the bitmap that a loader thread posts and stores it on the image view. It shows the
 * bitmap only if it is non-null and not recycled. A null bitmap still overwrites the stored field
 * but leaves the current image and visibility unchanged.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ImageHandler extends Handler {
    final NewsImageView imageView; // 图片视图

    ImageHandler(NewsImageView imageView) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so handleMessage runs on that thread.
        super();
        this.imageView = imageView;
    }

    public final void handleMessage(Message msg) {
        this.imageView.bitmap = (Bitmap) msg.obj;
        if (this.imageView.bitmap != null && !this.imageView.bitmap.isRecycled()) {
            this.imageView.setImageBitmap(this.imageView.bitmap);
            this.imageView.setVisibility(View.VISIBLE);
        }
    }
}
