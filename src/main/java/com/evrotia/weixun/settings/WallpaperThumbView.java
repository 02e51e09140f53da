/*
 * One grid cell that shows a wallpaper thumbnail with a badge in its lower-right corner, for
 * either a bundled local wallpaper or an online one. Local cells get a bitmap and name from the
 * panel and are selectable at once. Online cells start in a download state: loadThumbnail reads a
 * cached thumbnail or fetches one on WallpaperFetchThread, and a click runs
 * WallpaperDownloadThread, whose progress and result reach ThumbHandler, which on success passes
 * clicks to the panel's listener. The download thread writes downloading and downloadProgress
 * directly and reports everything else through handler messages.
 */
package com.evrotia.weixun.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.weixun.bean.WallpaperItem;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WallpaperThumbView extends ViewGroup implements View.OnClickListener {

    private Drawable loadingDrawable;
    /**
     * Its progress shows 1.0 when checked, 0.0 when unchecked, and fractions while downloading.
     */
    WallpaperPreviewView checkView;
    ImageView imageView;

    boolean downloaded = false;
    Handler handler = new ThumbHandler(this);
    /**
     * Alpha from 0 to 255 applied to the thumbnail at draw time; AlphaUpdateListener animates it
     * when selectable is set.
     */
    int thumbAlpha = 0;
    /**
     * Holds loadThumbnail's showAnim flag and decides whether setBitmap fades in.
     */
    boolean selectable = false;
    boolean downloading = false;
    double downloadProgress = 0;

    int thumbWidth;
    int thumbHeight;
    private BitmapDrawable thumbnail;
    private boolean checked;
    /**
     * The panel's listener, used once the wallpaper is on disk; until then an online item handles
     * its own clicks to start the download.
     */
    View.OnClickListener clickListener;
    private String wallpaperName;
    private boolean isOnlineItem;
    WallpaperItem item;

    public WallpaperThumbView(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
        checkView = new WallpaperPreviewView(context);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.locker_setting_wallpaper_selected);
        loadingDrawable = getResources().getDrawable(R.drawable.loading_new);
        addView(checkView);
        addView(imageView);

        thumbWidth = getResources().getDisplayMetrics().widthPixels / 3;
        thumbHeight = getResources().getDisplayMetrics().heightPixels / 3;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int selectWidth = r - l;
        int selectHeight = b - t;
        // Badge size and margin scale with the width against 309: at 340 pixels wide the margin is
        // 13 and the icon 72, so both children span 255 to 327 horizontally.
        int margin = selectWidth * 12 / 309;
        int iconWidth = selectWidth * 66 / 309;
        checkView.layout(selectWidth - iconWidth - margin, selectHeight - iconWidth - margin,
                selectWidth - margin, selectHeight - margin);
        imageView.layout(selectWidth - iconWidth - margin, selectHeight - iconWidth - margin,
                selectWidth - margin, selectHeight - margin);
    }

    public final void setBitmap(Bitmap bitmap) {
        // With selectable set, the bitmap fades in over 250 ms from alpha 0 to 255; otherwise it
        // appears at full alpha.
        thumbnail = new BitmapDrawable(bitmap);
        if (selectable) {
            thumbAlpha = 0;
            ValueAnimator animator = ValueAnimator.ofInt(0, 255);
            animator.setDuration(250L);
            animator.addUpdateListener(new AlphaUpdateListener(this));
            animator.start();
        } else {
            thumbAlpha = 255;
            postInvalidate();
        }
    }

    public final void setWallpaperName(String name) {
        wallpaperName = name;
        isOnlineItem = false;

        // Local wallpapers ship with the app, so they count as downloaded and their clicks go
        // straight to the panel.
        downloaded = true;
        setOnClickListener(clickListener);
    }

    public final String getWallpaperName() {
        return wallpaperName;
    }

    public final void setChecked(boolean selected) {
        checked = selected;
        if (checked) {
            checkView.setProgress(1.0);
        } else {
            checkView.setProgress(0.0);
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void bindItem(WallpaperItem wallpaperItem) {
        item = wallpaperItem;
        isOnlineItem = true;
        // Online items start unchecked with the download badge, and this view takes their clicks
        // so the first click downloads instead of selecting.
        imageView.setImageResource(R.drawable.wallpaper_download_btn_img);
        checkView.setProgress(0.0);
        setOnClickListener(this);
    }

    public final void recycleBitmap() {
        // Only online thumbnails are recycled here, since local bitmaps belong to the panel's
        // list; clearing thumbnail lets a later loadThumbnail load it again.
        if (thumbnail != null && thumbnail.getBitmap() != null && isOnlineItem) {
            thumbnail.getBitmap().recycle();
            thumbnail = null;
            thumbAlpha = 0;
        }
    }


    public final void loadThumbnail(boolean showAnim) {
        selectable = showAnim;
        // Does nothing for local items or when a thumbnail is already held; cache files are named
        // by toSafeFileName of item.name for the full wallpaper and of item.thumbUrl for the
        // thumbnail.
        if (item != null && thumbnail == null) {
            String camelName = NewsApi.toSafeFileName(item.name);
            String camelThumbUrl = NewsApi.toSafeFileName(item.thumbUrl);

            File file = new File(ArticleRequestManager.getInstance().getNetWallpaperDir()
                    .getAbsolutePath() + "/" + camelName);
            // A full wallpaper already on disk makes the item selectable without downloading.
            if (file.exists()) {
                downloaded = true;
                imageView.setImageResource(R.drawable.locker_setting_wallpaper_selected);
                setOnClickListener(clickListener);
            }

            file = new File(ArticleRequestManager.getInstance().getNetWallpaperDir()
                    .getAbsolutePath() + "/" + camelThumbUrl);
            if (file.exists()) {

                Bitmap bitmap = BitmapDecoder.getInstance().decodeFile(file.getAbsolutePath(),
                        thumbWidth, thumbHeight);
                setBitmap(bitmap);
            } else {

                new WallpaperFetchThread(this).start();
            }
        }
    }

    public final boolean isOnlineItem() {
        return isOnlineItem;
    }

    /**
     * @return the item
     */
    public final WallpaperItem getItem() {
        return item;
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        canvas.save();
        // A translucent black backdrop and a centred loading icon are drawn beneath the thumbnail,
        // so they show until a thumbnail exists or while it is still faint.
        canvas.drawColor(Color.argb(76, 0, 0, 0));

        int maxLoadingDrawSize;
        // The icon side is a third of the shorter edge, capped at its intrinsic width: a 340 by
        // 600 cell gives 113 unless the drawable is narrower.
        if (width > height) {
            maxLoadingDrawSize = height / 3;
        } else {
            maxLoadingDrawSize = width / 3;
        }
        if (maxLoadingDrawSize > loadingDrawable.getIntrinsicWidth()) {
            maxLoadingDrawSize = loadingDrawable.getIntrinsicWidth();
        }
        loadingDrawable.setBounds((width - maxLoadingDrawSize) / 2,
                (height - maxLoadingDrawSize) / 2,
                (width - maxLoadingDrawSize) / 2 + maxLoadingDrawSize,
                (height - maxLoadingDrawSize) / 2 + maxLoadingDrawSize);
        loadingDrawable.draw(canvas);

        if (thumbnail != null) {
            thumbnail.setAlpha(thumbAlpha);
            thumbnail.setBounds(0, 0, getWidth(), getHeight());
            thumbnail.draw(canvas);
        }
        canvas.restore();
        // Child views such as the badge are drawn last, over the thumbnail.
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onClick(View v) {
        if (item != null) {
            // While downloading is set, further clicks start no second thread.
            if (!downloading) {
                Toast.makeText(getContext(), "开始下载壁纸...", Toast.LENGTH_SHORT).show();

                new WallpaperDownloadThread(this).start();
            }
        }
    }

    public final void downloadWallpaper() {
        // Runs on WallpaperDownloadThread, opening item.name as the URL and writing the response
        // into the net wallpaper directory under its safe file name.
        downloading = true;
        try {
            URL url = new URL(item.name);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int fileSize = conn.getContentLength();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.connect();

            InputStream inputStream = conn.getInputStream();
            String camelName = NewsApi.toSafeFileName(item.name);
            FileOutputStream outputStream = new FileOutputStream(ArticleRequestManager
                    .getInstance().getNetWallpaperDir().getAbsolutePath()
                    + "/" + camelName);
            byte buffer[] = new byte[1024];
            int numread = 0;
            int value = 0;
            Message message = new Message();
            message.what = 2;
            while ((numread = inputStream.read(buffer)) != -1) {
                value += numread;

                outputStream.write(buffer, 0, numread);

                // Progress is bytes read over content length: 2048 of 100000 bytes gives 0.02048;
                // only values above 0.01 are published, each as an empty message 2.
                double offset = (value / (fileSize * 1.0));

                if (value / (fileSize * 1.0) > 0.01) {
                    downloadProgress = offset;
                    handler.sendEmptyMessage(2);
                }
            }
            inputStream.close();
            outputStream.close();

            // The pre-built message goes out as what 1 only after both streams are closed.
            message.what = 1;
            handler.sendMessage(message);
        } catch (Exception e) {
            // On any exception the partial file is deleted so loadThumbnail will not treat it as a
            // finished wallpaper, and failure is reported as -1.
            e.printStackTrace();
            downloading = false;

            String camelName = NewsApi.toSafeFileName(item.name);
            File file = new File(ArticleRequestManager.getInstance().getNetWallpaperDir()
                    .getAbsolutePath() + "/" + camelName);
            if (file.exists()) {

                file.delete();
            }
            handler.sendEmptyMessage(-1);
        } catch (OutOfMemoryError e) {
            // Out of memory clears downloading and reports failure but leaves any partial file in
            // place.
            e.printStackTrace();
            downloading = false;
            handler.sendEmptyMessage(-1);
        }
    }
}
