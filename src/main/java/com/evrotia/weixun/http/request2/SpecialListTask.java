package com.evrotia.weixun.http.request2;

import android.os.Handler;
import android.os.Message;

import com.evrotia.weixun.bean.special.Special;

import java.io.IOException;
import java.net.MalformedURLException;

// 获取专题列表
final class SpecialListTask
        implements Runnable
{
    final private Handler handler;
    final ArticleRequestManager owner;
    final private int channel;
    final private int page;

    SpecialListTask(ArticleRequestManager paramArticleRequestManager, Handler paramHandler)
    {
        this.owner = paramArticleRequestManager;
        this.channel = 0;
        this.page = 0;
        this.handler = paramHandler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingVideos = true;
            String str1 = NewsApi.getSpecialList(this.channel, ArticleRequestManager.maxTopArticles, this.page);
            Special localSpecial = NewsApi.parseSpecial(str1);

            if (localSpecial == null)
            {
                this.owner.isLoadingVideos = false;
                if (this.handler != null)
                    this.handler.sendEmptyMessage(7000);
                return;
            }
            else
            {
                // 保存首页
                if (this.page == 0)
                    this.owner.saveSpecialList(str1);

                Message localMessage = new Message();
                localMessage.what = 3001;
                localMessage.arg1 = 1;
                localMessage.obj = localSpecial;
                this.owner.isLoadingVideos = false;
                if (this.handler != null)
                    this.handler.sendMessage(localMessage);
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

        this.owner.isLoadingVideos = false;
        if (this.handler != null)
            this.handler.sendEmptyMessage(7000);
    }
}
