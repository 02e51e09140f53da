/*
 * Handler bound to the looper of the thread that constructs it, turning worker-thread messages
 * into changes on one WallpaperThumbView: a finished download, progress, a fetched thumbnail
 * bitmap, or failure.
 */
package com.evrotia.weixun.settings;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;

final class ThumbHandler extends Handler {
    final WallpaperThumbView thumbView;

    ThumbHandler(WallpaperThumbView thumbView) {
        this.thumbView = thumbView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Download finished: show the selection badge, hand clicks to the panel's listener
                // so the next click selects the wallpaper, and reset checkView's progress to 0.
                thumbView.imageView
                        .setImageResource(R.drawable.locker_setting_wallpaper_selected);
                thumbView.setOnClickListener(thumbView.clickListener);
                thumbView.downloading = false;
                thumbView.checkView.setProgress(0.0);


                thumbView.downloaded = true;

                Toast.makeText(thumbView.getContext(), "壁纸下载完成", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The fraction comes from the view's field, written by the download thread just
                // before it sends message 2.
                double offset = thumbView.downloadProgress;
                thumbView.checkView.setProgress(offset);
                break;
            case 3:
                Object o = message.obj;
                // Only a Bitmap payload is shown; other objects are ignored.
                if (o instanceof Bitmap) {
                    Bitmap bmp = (Bitmap) o;
                    thumbView.setBitmap(bmp);
                }
                break;
            case -1:
                // Failure: the download thread has already cleared downloading, so a new click can
                // retry.
                thumbView.checkView.setProgress(0.0);
                Toast.makeText(thumbView.getContext(), "壁纸下载失败，请检查网络设置",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
