/*
 * Fetches the list of specials for channel 0, page 0, asking for maxTopArticles items. The parsed
 * Special is sent as code 3001 with arg1 set to 1. The owner's isLoadingVideos flag is raised for
 * the run and cleared on every exit. The first page's raw JSON is saved through saveSpecialList.
 * Failures send 7000 without delay.
 */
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

    SpecialListTask(ArticleRequestManager owner, Handler handler)
    {
        this.owner = owner;
        // channel and page are fixed at 0 by the only constructor, so the save below always runs
        // on success.
        this.channel = 0;
        this.page = 0;
        this.handler = handler;
    }

    public final void run()
    {
        try
        {
            this.owner.isLoadingVideos = true;
            String json = NewsApi.getSpecialList(this.channel, ArticleRequestManager.maxTopArticles, this.page);
            Special special = NewsApi.parseSpecial(json);

            if (special == null)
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
                    this.owner.saveSpecialList(json);

                Message message = new Message();
                message.what = 3001;
                message.arg1 = 1;
                message.obj = special;
                this.owner.isLoadingVideos = false;
                if (this.handler != null)
                    this.handler.sendMessage(message);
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

        // Reached only after an exception; the flag is cleared so it does not stay true after a
        // failed run.
        this.owner.isLoadingVideos = false;
        if (this.handler != null)
            this.handler.sendEmptyMessage(7000);
    }
}
