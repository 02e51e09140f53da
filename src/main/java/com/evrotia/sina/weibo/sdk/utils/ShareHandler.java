/*
 * Runs on the thread that built it, the activity's main thread, and shows the bitmap from
 * ImageLoadThread in shareImage, or hides shareImage when the message carries none.
 */
package com.evrotia.sina.weibo.sdk.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShareHandler extends Handler {
    final WeiboShareActivity owner;

    ShareHandler(WeiboShareActivity weiboShareActivity) {
        owner = weiboShareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        final Bitmap bitmap;
        if (msg.obj != null) {
            bitmap = (Bitmap) msg.obj;
            owner.shareImage.setImageBitmap(bitmap);
        } else {
            owner.shareImage.setVisibility(View.GONE);
        }
    }
}
