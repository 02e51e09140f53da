package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.ArticlesInfo;
import com.evrotia.weixun.bean.ArticlesInfoDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// 详情线程
final class ArticleDetailTask
        implements Runnable
{
    final private ArticlesInfo info;
    final private Handler handler;
    final private boolean skipCache;
    final ArticleRequestManager owner;

    ArticleDetailTask(ArticleRequestManager paramArticleRequestManager, boolean paramBoolean, ArticlesInfo paramArticlesInfo, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.info = paramArticlesInfo;
        this.handler = paramHandler;
        this.skipCache = paramBoolean;
    }

    public final void run()
    {
        try
        {
            String str;
            boolean bool;
            Message localMessage;
            if (this.skipCache)
                str = null;
            else
            {
                str = this.owner.readCachedFile(this.info.id);
            }
            if ((str == null) || (str.equals("")))
            {
                // 无缓存时从网络获取详情
                StringBuffer localStringBuffer = new StringBuffer();
                String str1 = "http://news.example/api/news?nid=" + this.info.id;
                HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(HttpUtils.resolve(str1)).openConnection();
                localHttpURLConnection.setConnectTimeout(10000);
                localHttpURLConnection.setReadTimeout(15000);
                localHttpURLConnection.connect();
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream()));
                while (true)
                {
                    String str2 = localBufferedReader.readLine();
                    if (str2 == null)
                    {
                        localBufferedReader.close();
                        localHttpURLConnection.disconnect();
                        str = localStringBuffer.toString();
                        break;
                    }
                    localStringBuffer.append(str2);
                }
                bool = true;
            }
            else
                bool = false;
            ArticlesInfoDetail localArticlesInfoDetail = NewsApi.parseArticleDetail(str, null);

            if (localArticlesInfoDetail == null)
            {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(7000);
                return;
            }
            else
            {
                if (bool)
                    this.owner.saveFile(str, this.info.id);
                this.info.detail = localArticlesInfoDetail;
                localMessage = this.handler.obtainMessage();
                localMessage.obj = this.info;
                localMessage.what = 2000;
                if (this.handler != null)
                    this.handler.sendMessageDelayed(localMessage, 500L);
                return;
            }
        }
        catch (MalformedURLException localMalformedURLException)
        {

        }
        catch (IOException localIOException)
        {

        }
        catch (Exception localException)
        {

        }

        if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(7000, 500L);
    }
}
