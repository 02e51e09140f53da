package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

/**
 * Fills view.bitmaps from the cache for each imageUrls entry, then sends what 0 so that
 * ArticleHandler applies them and clears loading.
 */
final class ImageLoadThread2 extends Thread
{
    final SpecialArticlesItemView view;


    ImageLoadThread2(SpecialArticlesItemView view)
    {
        this.view = view;
    }


    @Override
    public final void run()
    {
        this.view.loading = true;
        try
        {
            // With null imageUrls, or when an exception is thrown, loading is cleared here and no
            // message is sent.
            if (this.view.imageUrls != null)
            {
                this.view.bitmaps = new Bitmap[this.view.imageUrls.length];
                for (int i = 0; i < this.view.imageUrls.length; i++)
                {
                    Bitmap cached = ArticleRequestManager.getInstance().loadCachedBitmap(this.view.imageUrls[i]);
                    this.view.bitmaps[i] = cached;
                }
                Message msg = new Message();
                msg.what = 0;
                this.view.handler.sendMessage(msg);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.view.loading = false;
            return;
        }
        this.view.loading = false;
    }
}
