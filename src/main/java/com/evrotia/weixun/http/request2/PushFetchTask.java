/*
 * Downloads the latest push over HTTP, reports a receipt statistic, and decides whether the push
 * should be shown. A push whose title equals the stored latest push id, or whose priority is 1, is
 * dropped silently. Otherwise it goes to the owner's messageHandler when it names a specific
 * region, or straight to startPushNotify. Only a parse failure or an exception sends 7000; a
 * dropped push sends nothing.
 */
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

    PushFetchTask(ArticleRequestManager owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            
        	StringBuffer buffer = new StringBuffer();

            String urlString = "http://news.example/api/push";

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
                    // Reported after every complete download and before parsing, so pushes that
                    // fail to parse are counted too.
                    StatisticsManager.getInstance(this.owner.context).reportMsgNum(this.owner.context, "", "", "3", "");
                    ArrayList items = new ArrayList();

                    ArticlesPush push = NewsApi.parsePush(json);

                    if (push == null)
                    {
                        if (this.handler != null)

                            this.handler.sendEmptyMessage(7000);

                        
                        return;
                    }

                    // The title serves as the push id. It is compared with getLatestPushId here
                    // and stored as the latest id once shown, so the same push is not displayed
                    // twice.
                    if ((!push.title.equals(LockerSettings.getInstance().getLatestPushId())) && (push.priority != 1))
                    {
                        // 非全国范围的推送交给消息处理器处理
                        if ((push.region != null) && (push.region.length() != 0) && (!"\u5168\u56fd".equals(push.region)))
                        {
                            // The target handler, raw JSON, empty list and push are stored in
                            // messageHandler's fields before the -20 message, because that message
                            // carries no payload of its own.
                            this.owner.messageHandler.target = this.handler;
                            this.owner.messageHandler.key = json;
                            this.owner.messageHandler.items = items;
                            this.owner.messageHandler.article = push;
                            this.owner.messageHandler.sendEmptyMessage(-20);
                            return;
                        }

                        ArticleRequestManager.startPushNotify(this.owner, this.handler, json, items, push);
                    }
                    return;
                }

                buffer.append(line);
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
        // Reached only when an exception escaped the try.
        if (this.handler != null)
        {
           
            this.handler.sendEmptyMessage(7000);
        }
    }
}
