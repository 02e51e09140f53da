/*
 * Loads the full detail of one article. It prefers the owner's file cache, keyed by the article
 * id, and falls back to an HTTP request. On success the parsed detail is attached to the passed
 * ArticlesInfo, and that same object is sent to the handler as code 2000 after 500 ms. Failures
 * send 7000. Only network JSON that parsed is written back to the cache, so a response that failed
 * to parse is never saved.
 */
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
    /**
     * When true, the cache read is skipped, so the detail always comes from the network and the
     * cached file is refreshed.
     */
    final private boolean skipCache;
    final ArticleRequestManager owner;

    ArticleDetailTask(ArticleRequestManager owner, boolean skipCache, ArticlesInfo info, Handler handler)
    {
        this.owner = owner;
        this.info = info;
        this.handler = handler;
        this.skipCache = skipCache;
    }

    public final void run()
    {
        try
        {
            String json;
            boolean fromNetwork;
            Message message;
            if (this.skipCache)
                json = null;
            else
            {
                json = this.owner.readCachedFile(this.info.id);
            }
            // An empty cached string is treated the same as a missing file.
            if ((json == null) || (json.equals("")))
            {
                // 无缓存时从网络获取详情
                StringBuffer buffer = new StringBuffer();
                String urlString = "http://news.example/api/news?nid=" + this.info.id;
                HttpURLConnection connection = (HttpURLConnection)new URL(HttpUtils.resolve(urlString)).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // readLine strips line breaks, so the response body is joined into a single
                // string.
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null)
                    {
                        reader.close();
                        connection.disconnect();
                        json = buffer.toString();
                        break;
                    }
                    buffer.append(line);
                }
                fromNetwork = true;
            }
            else
                fromNetwork = false;
            ArticlesInfoDetail detail = NewsApi.parseArticleDetail(json, null);

            if (detail == null)
            {
                if (this.handler != null)
                    this.handler.sendEmptyMessage(7000);
                return;
            }
            else
            {
                // The JSON is saved only after a successful parse, and only if it came from the
                // network; cached JSON is never rewritten.
                if (fromNetwork)
                    this.owner.saveFile(json, this.info.id);
                // The caller's object is changed in place, so the handler receives the same
                // instance with its detail set.
                this.info.detail = detail;
                message = this.handler.obtainMessage();
                message.obj = this.info;
                message.what = 2000;
                if (this.handler != null)
                    this.handler.sendMessageDelayed(message, 500L);
                return;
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

        // Reached only when an exception was caught; the success and parse-failure paths return
        // earlier.
        if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(7000, 500L);
    }
}
