package com.evrotia.weixun.http.request2;

import android.os.Handler;

import com.evrotia.weixun.bean.ArticlesPush;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

// 推送抓取线程
final class PushFetchTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;

    PushFetchTask(ArticleRequestManager paramArticleRequestManager, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            
        	StringBuffer localStringBuffer = new StringBuffer();

            String str1 = "http://news.example/api/push";

            URL localURL = new URL(HttpUtils.resolve(str1));
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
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

                    String str3 = localStringBuffer.toString();
                    StatisticsManager.getInstance(this.owner.context).reportMsgNum(this.owner.context, "", "", "3", "");
                    ArrayList localArrayList = new ArrayList();

                    ArticlesPush localArticlesPush = NewsApi.parsePush(str3);

                    if (localArticlesPush == null)
                    {
                        if (this.handler != null)

                            this.handler.sendEmptyMessage(7000);

                        
                        return;
                    }

                    if ((!localArticlesPush.title.equals(LockerSettings.getInstance().getLatestPushId())) && (localArticlesPush.priority != 1))
                    {
                        // 非全国范围的推送交给消息处理器处理
                        if ((localArticlesPush.region != null) && (localArticlesPush.region.length() != 0) && (!"\u5168\u56fd".equals(localArticlesPush.region)))
                        {
                            this.owner.messageHandler.target = this.handler;
                            this.owner.messageHandler.key = str3;
                            this.owner.messageHandler.items = localArrayList;
                            this.owner.messageHandler.article = localArticlesPush;
                            this.owner.messageHandler.sendEmptyMessage(-20);
                            return;
                        }

                        ArticleRequestManager.startPushNotify(this.owner, this.handler, str3, localArrayList, localArticlesPush);
                    }
                    return;
                }

                localStringBuffer.append(str2);
            }
        }

        catch(MalformedURLException e)
        {

        }
        catch (IOException e)
        {

        }

        catch (Exception e)
        {
         
        	e.printStackTrace();
         
       
        }
        if (this.handler != null)
        {
           
            this.handler.sendEmptyMessage(7000);
        }
    }
}
