/*
 * Loads one special's detail. It reads the owner's article file cache unless told to skip it, and
 * downloads through getSpecialDetail when nothing was read. The parsed SpecialInfo is sent as code
 * 3004. A parse failure or an exception sends 7000. Downloaded JSON is not written back here.
 */
package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.special.SpecialInfo;

import java.io.IOException;
import java.net.MalformedURLException;

// 获取专题详情
final class SpecialInfoTask
        implements Runnable
{
    final ArticleRequestManager owner;
    final private String articleId;
    final private Handler handler;
    /**
     * True means skip the cache: the file is read only when this is false.
     */
    final private boolean fromCache;

    SpecialInfoTask(ArticleRequestManager owner, boolean fromCache, String articleId, Handler handler)
    {
        this.owner = owner;
        this.fromCache = fromCache;
        this.articleId = articleId;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            String json;
            SpecialInfo specialInfo;
            Message message;

             /** 优先获取本地缓存文件 */
            if (fromCache)
            {
                json = null;
            }
            else
            {
                json = this.owner.readArticleFile(this.articleId);
            }

             /** 如果本地缓存文件不存在 */
            if (json == null)
            {
                json = NewsApi.getSpecialDetail(this.articleId);
            }

            specialInfo = NewsApi.parseSpecialInfo(json);
            if (specialInfo == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessage(7000);
            }
            else
            {
                message = new Message();
                message.what = 3004;
                message.obj = specialInfo;
                if (this.handler != null)
                    this.handler.sendMessage(message);
            }

            return;
        }
        catch (MalformedURLException e) {
        }
        catch (IOException e) {
        }
        catch (Exception e)
        {
        }

        // Reached only after an exception.
        if (this.handler != null)
            handler.sendEmptyMessage(7000);
    }
}
