/*
 * Background thread that asks ArticleRequestManager to download the item's thumbnail URL, passing
 * the view's handler, which shows any Bitmap that arrives as message 3.
 */
package com.evrotia.weixun.settings;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

final class WallpaperFetchThread extends Thread {
    final WallpaperThumbView thumbView;

    WallpaperFetchThread(WallpaperThumbView thumbView) {
        this.thumbView = thumbView;
    }

    @Override
    public final void run() {
        ArticleRequestManager.getInstance().downloadImage(
                thumbView.item.thumbUrl,
                thumbView.handler);
    }
}
