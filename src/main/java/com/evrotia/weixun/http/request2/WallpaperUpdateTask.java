/*
 * Checks the server for a newer wallpaper set and, when one is found, replaces the downloaded
 * files. The first item's url field acts as the set id. It must differ from the stored id and
 * parse to a number above 6. For a new set, every plain file in the article root dir is deleted
 * and the thumbnails of the first six items are downloaded. The JSON, the new id and a
 * new-wallpaper flag are then stored, and 6000 is sent. Nothing is sent when there is no update or
 * anything fails.
 */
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

    WallpaperUpdateTask(ArticleRequestManager owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            StringBuffer buffer = new StringBuffer();
            LockerSettings.getInstance().getNetNewWallpaperId();
            String urlString = "http://news.example/api/wallpaper?v=2";

            URL url = new URL(HttpUtils.resolve(urlString));
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            while (true)
            {
                String line = reader.readLine();

                if (line == null)
                {
                    reader.close();
                    connection.disconnect();

                    String json = buffer.toString();
                    WallpaperBean wallpaperBean = NewsApi.parseWallpapers(json);

                    // Example: a stored id "12" and a first url "12" stop here. A first url "13"
                    // continues. "5" stops because it is not above 6, and a non-numeric url throws
                    // and ends the task silently.
                    if ((wallpaperBean == null) || (wallpaperBean.wallpapers == null) || (wallpaperBean.wallpapers.size() <= 0) || (LockerSettings.getInstance().getNetNewWallpaperId().equals(wallpaperBean.wallpapers.get(0).url)) || (Integer.parseInt(wallpaperBean.wallpapers.get(0).url) <= 6))
                        break;

                    // Deletion happens before any download. If a download throws, the old files
                    // are already gone but the id is not updated, so the next run tries again.
                    File[] files = this.owner.getArticleRootDir().listFiles();

                    int i = files.length;

                    for (int j = 0; j < i; j++)
                    {
                        File file = files[j];
                        // Only plain files are removed; subdirectories are kept.
                        if (file.isFile())
                            file.delete();
                    }

                    Iterator iterator = wallpaperBean.wallpapers.iterator();

                    // 只下载前 6 张
                    while (iterator.hasNext())
                    {
                        WallpaperItem wallpaperItem = (WallpaperItem)iterator.next();

                        // Positions 0 to 5 are downloaded; the loop stops at position 6.
                        if (wallpaperBean.wallpapers.indexOf(wallpaperItem) >= 6)
                            break;

                        this.owner.downloadImage(wallpaperItem.thumbUrl, null);
                    }

                    this.owner.saveNetWallpaper(json);
                    LockerSettings.getInstance().setNetNewWallpaperId(wallpaperBean.wallpapers.get(0).url);
                    LockerSettings.getInstance().setHasNewWallpaper(true);

                    this.handler.sendEmptyMessage(6000);
                    return;
                }

                buffer.append(line);
            }
        }

        catch (MalformedURLException e)
        {

        }
        catch (IOException e)
        {

        }
        catch (Exception e)
        {

        }
    }
}
