/*
 * Background thread that runs the thumbnail view's full wallpaper download off the calling thread.
 */
package com.evrotia.weixun.settings;

final class WallpaperDownloadThread extends Thread {

    final WallpaperThumbView thumbView;

    WallpaperDownloadThread(WallpaperThumbView thumbView) {
        this.thumbView = thumbView;
    }

    @Override
    public final void run() {
        thumbView.downloadWallpaper();
    }
}
