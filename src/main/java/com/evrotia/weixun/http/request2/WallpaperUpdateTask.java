package com.evrotia.weixun.http.request2;

import android.os.Handler;

import com.evrotia.weixun.bean.WallpaperBean;
import com.evrotia.weixun.bean.WallpaperItem;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

// 壁纸更新
final class WallpaperUpdateTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;

    WallpaperUpdateTask(ArticleRequestManager paramArticleRequestManager, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            StringBuffer localStringBuffer = new StringBuffer();
            LockerSettings.getInstance().getNetNewWallpaperId();
            String str2 = "http://news.example/api/wallpaper?v=2";

            URL localURL = new URL(HttpUtils.resolve(str2));
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
            localHttpURLConnection.setConnectTimeout(10000);
            localHttpURLConnection.setReadTimeout(15000);
            localHttpURLConnection.connect();

            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream()));

            while (true)
            {
                String str3 = localBufferedReader.readLine();

                if (str3 == null)
                {
                    localBufferedReader.close();
                    localHttpURLConnection.disconnect();

                    String str4 = localStringBuffer.toString();
                    WallpaperBean localWallpaperBean = NewsApi.parseWallpapers(str4);

                    if ((localWallpaperBean == null) || (localWallpaperBean.wallpapers == null) || (localWallpaperBean.wallpapers.size() <= 0) || (LockerSettings.getInstance().getNetNewWallpaperId().equals(((WallpaperItem)localWallpaperBean.wallpapers.get(0)).url)) || (Integer.parseInt(((WallpaperItem)localWallpaperBean.wallpapers.get(0)).url) <= 6))
                        break;

                    File[] arrayOfFile = this.owner.getArticleRootDir().listFiles();

                    int i = arrayOfFile.length;

                    for (int j = 0; j < i; j++)
                    {
                        File localFile = arrayOfFile[j];
                        if (localFile.isFile())
                            localFile.delete();
                    }

                    Iterator localIterator = localWallpaperBean.wallpapers.iterator();

                    // 只下载前 6 张
                    while (localIterator.hasNext())
                    {
                        WallpaperItem localWallpaperItem = (WallpaperItem)localIterator.next();

                        if (localWallpaperBean.wallpapers.indexOf(localWallpaperItem) >= 6)
                            break;

                        this.owner.downloadImage(localWallpaperItem.thumbUrl, null);
                    }

                    this.owner.saveNetWallpaper(str4);
                    LockerSettings.getInstance().setNetNewWallpaperId(((WallpaperItem)localWallpaperBean.wallpapers.get(0)).url);
                    LockerSettings.getInstance().setHasNewWallpaper(true);

                    this.handler.sendEmptyMessage(6000);
                    return;
                }

                localStringBuffer.append(str3);
            }
        }

        catch (MalformedURLException e)
        {

        }
        catch (IOException e)
        {

        }
        catch (Exception localException)
        {

        }
    }
}
