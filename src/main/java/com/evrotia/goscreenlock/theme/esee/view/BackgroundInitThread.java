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


    BackgroundInitThread(RootView paramRootView, String paramString)
    {
        this.rootView = paramRootView;
        this.suffix = paramString;
    }


    @Override
    public final void run()
    {
        long l1 = System.currentTimeMillis();
        String str = null;
        // For a saved wallpaper, the cached bitmap for the current push URL is used. If nothing is
        // cached, wallpaper_01 is decoded at screen size.
        if (this.rootView.usingSavedWallpaper)
        {
            str = LockerSettings.getInstance().getCurrentPushUrl();
            Bitmap localBitmap = ArticleRequestManager.getInstance().loadCachedBitmap(str);
            if (localBitmap != null)
            {
                this.rootView.background = localBitmap;
            }
            else
            {
                RootView localRootView2 = this.rootView;
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                Resources localResources2 = this.rootView.getResources();
                localRootView2.background = BitmapDecoder.decodeResource(localResources2, R.drawable.wallpaper_01, RootView.screenWidth, RootView.screenHeight);
            }
        }
        else
        {
            // Otherwise the wallpaper name is first looked up as a drawable in this package.
            // getIdentifier returns 0 when there is none, and the name is then treated as a cache
            // file from NewsApi.getCachePath.
            str = LockerSettings.getInstance().getCurrentWallpaper();
            Resources localResources1 = this.rootView.getResources();
            String id = str;
            String type = "drawable";
            Context context = this.rootView.getContext();
            int resourceId = localResources1.getIdentifier(id, type, context.getPackageName());
            if (resourceId != 0)
            {
                RootView localRootView1 = this.rootView;
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                Resources localResources3 = this.rootView.getResources();
                localRootView1.background = BitmapDecoder.decodeResource(localResources3, resourceId, RootView.screenWidth, RootView.screenHeight);
            }
            else
            {
                RootView localRootView3 = this.rootView;
                this.rootView.getContext();
                BitmapDecoder.getInstance();
                String str2 = NewsApi.getCachePath(str);
                localRootView3.background = BitmapDecoder.decodeFile(str2, RootView.screenWidth, RootView.screenHeight);
            }
        }
        long l2 = System.currentTimeMillis();
        Log.e("RootView", "initBG --2222 ;;==" + (l2 - l1));
        String str1 = LockerSettings.getInstance().getCurrentWallpaperPath();
        // For saved wallpapers the blur file is per suffix: wallpaper dir + "/" + suffix +
        // "gause.png". For example, suffix "a1" gives "<dir>/a1gause.png". Otherwise the settings
        // path is used.
        if (this.rootView.usingSavedWallpaper)
        {
            Object localObject = new StringBuilder(String.valueOf(ArticleRequestManager.getInstance().getWallpaperDir().getAbsolutePath())).append("/").append(this.suffix).append("gause.png").toString();
            str1 = (String) localObject;
        }
        // After destroy the plain background is still set, but nothing is blurred or posted.
        if (!this.rootView.destroyed)
        {
            // reuse the cached blurred background, or build and cache a new one
            File localFile = new File(str1);
            if (!localFile.exists())
            {
                RootView localRootView5 = this.rootView;
                this.rootView.getContext();
                String str4 = str1;
                Bitmap localBitmap3 = this.rootView.background;
                Bitmap localBitmap4 = DisplayUtils.blurBitmap(localBitmap3, str4);
                localRootView5.gaussBackground=localBitmap4;
            }
            else
            {
                Bitmap localBitmap5 = DeviceUtils.decodeBitmap(str1);
                this.rootView.gaussBackground=localBitmap5;
                // A file that exists but decodes to null is deleted and the blur is rebuilt, so a
                // bad file is not kept.
                if (this.rootView.gaussBackground == null)
                {
                    localFile.delete();
                    RootView localRootView4 = this.rootView;
                    this.rootView.getContext();
                    String str5 = str1;
                    Bitmap localBitmap6 = this.rootView.background;
                    Bitmap localBitmap7 = DisplayUtils.blurBitmap(localBitmap6, str5);
                    localRootView4.gaussBackground=localBitmap7;
                }
            }
                
            // Sent only when a blurred bitmap and a handler both exist; otherwise the bitmap stays
            // on rootView unapplied.
            if (this.rootView.gaussBackground != null)
            {
                Message localMessage = new Message();
                localMessage.what = 101;
                localMessage.obj = this.rootView.gaussBackground;
                if (this.rootView.handler != null)
                    this.rootView.handler.sendMessage(localMessage);
            }
        }
    }
}
