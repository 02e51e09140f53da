package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.util.BitmapDecoder;
import com.evrotia.goscreenlock.util.DeviceUtils;
import com.evrotia.goscreenlock.util.DisplayUtils;
import com.evrotia.weixun.http.request2.ArticleRequestManager;
import com.evrotia.weixun.http.request2.NewsApi;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.File;

/**
 * Builds rootView.background off the UI thread, then a blurred copy, and posts the blurred one to
 * rootView.handler as what 101.
 */
final class BackgroundInitThread extends Thread
{
    final RootView rootView;
    private final String suffix;


    BackgroundInitThread(RootView rootView, String suffix)
    {
        this.rootView = rootView;
        this.suffix = suffix;
    }


    @Override
    public final void run()
    {
        long startTime = System.currentTimeMillis();
        String source = null;
        // For a saved wallpaper, the cached bitmap for the current push URL is used. If nothing is
        // cached, wallpaper_01 is decoded at screen size.
        if (this.rootView.usingSavedWallpaper)
        {
            source = LockerSettings.getInstance().getCurrentPushUrl();
            Bitmap cached = ArticleRequestManager.getInstance().loadCachedBitmap(source);
            if (cached != null)
            {
                this.rootView.background = cached;
            }
            else
            {
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                this.rootView.background = BitmapDecoder.decodeResource(this.rootView.getResources(), R.drawable.wallpaper_01, RootView.screenWidth, RootView.screenHeight);
            }
        }
        else
        {
            // Otherwise the wallpaper name is first looked up as a drawable in this package.
            // getIdentifier returns 0 when there is none, and the name is then treated as a cache
            // file from NewsApi.getCachePath.
            source = LockerSettings.getInstance().getCurrentWallpaper();
            Resources resources = this.rootView.getResources();
            String id = source;
            String type = "drawable";
            Context context = this.rootView.getContext();
            int resourceId = resources.getIdentifier(id, type, context.getPackageName());
            if (resourceId != 0)
            {
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                this.rootView.background = BitmapDecoder.decodeResource(this.rootView.getResources(), resourceId, RootView.screenWidth, RootView.screenHeight);
            }
            else
            {
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                String cachePath = NewsApi.getCachePath(source);
                this.rootView.background = BitmapDecoder.decodeFile(cachePath, RootView.screenWidth, RootView.screenHeight);
            }
        }
        long endTime = System.currentTimeMillis();
        Log.e("RootView", "initBG --2222 ;;==" + (endTime - startTime));
        String blurPath = LockerSettings.getInstance().getCurrentWallpaperPath();
        // For saved wallpapers the blur file is per suffix: wallpaper dir + "/" + suffix +
        // "gause.png". For example, suffix "a1" gives "<dir>/a1gause.png". Otherwise the settings
        // path is used.
        if (this.rootView.usingSavedWallpaper)
        {
            blurPath = new StringBuilder(String.valueOf(ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath())).append("/").append(this.suffix).append("gause.png").toString();
        }
        // After destroy the plain background is still set, but nothing is blurred or posted.
        if (!this.rootView.destroyed)
        {
            // reuse the cached blurred background, or build and cache a new one
            File blurFile = new File(blurPath);
            if (!blurFile.exists())
            {
                this.rootView.getContext();
                Bitmap blurred = DisplayUtils.blurBitmap(this.rootView.background, blurPath);
                this.rootView.gaussBackground=blurred;
            }
            else
            {
                this.rootView.gaussBackground=DeviceUtils.decodeBitmap(blurPath);
                // A file that exists but decodes to null is deleted and the blur is rebuilt, so a
                // bad file is not kept.
                if (this.rootView.gaussBackground == null)
                {
                    blurFile.delete();
                    this.rootView.getContext();
                    Bitmap blurred = DisplayUtils.blurBitmap(this.rootView.background, blurPath);
                    this.rootView.gaussBackground=blurred;
                }
            }
                
            // Sent only when a blurred bitmap and a handler both exist; otherwise the bitmap stays
            // on rootView unapplied.
            if (this.rootView.gaussBackground != null)
            {
                Message msg = new Message();
                msg.what = 101;
                msg.obj = this.rootView.gaussBackground;
                if (this.rootView.handler != null)
                    this.rootView.handler.sendMessage(msg);
            }
        }
    }
}
