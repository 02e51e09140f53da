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
    final private boolean fromCache;

    SpecialInfoTask(ArticleRequestManager paramArticleRequestManager, boolean paramBoolean, String paramString, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.fromCache = paramBoolean;
        this.articleId = paramString;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            String str;
            SpecialInfo localSpecialInfo;
            Message localMessage;

             /** 优先获取本地缓存文件 */
            if (fromCache)
            {
                str = null;
            }
            else
            {
                str = this.owner.readArticleFile(this.articleId);
            }

             /** 如果本地缓存文件不存在 */
            if (str == null)
            {
                str = NewsApi.getSpecialDetail(this.articleId);
            }

            localSpecialInfo = NewsApi.parseSpecialInfo(str);
            if (localSpecialInfo == null)
            {
                if (this.handler != null)
                    handler.sendEmptyMessage(7000);
            }
            else
            {
                localMessage = new Message();
                localMessage.what = 3004;
                localMessage.obj = localSpecialInfo;
                if (this.handler != null)
                    this.handler.sendMessage(localMessage);
            }

            return;
        }
        catch (MalformedURLException localMalformedURLException) {
        }
        catch (IOException localIOException) {
        }
        catch (Exception localException)
        {
        }

        if (this.handler != null)
            handler.sendEmptyMessage(7000);
    }
}
