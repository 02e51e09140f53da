package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.weixun.http.request2.ArticleRequestManager;

/**
 * Clears flagged slots, reloads empty ones from the cache, and passes the same flags to
 * ItemHandler so only those slots are redrawn.
 */
final class ImageCheckThread extends Thread
{
    final TopArticlesItemView view;
    private final boolean[] loaded;
    private final int count;
    private final String[] urls;


    ImageCheckThread(TopArticlesItemView view, boolean[] loaded, int count, String[] urls)
    {
        this.view = view;
        this.loaded = (loaded);
        this.count = count;
        this.urls = (urls);
    }


    @Override
    public final void run()
    {
        // clear bitmaps whose slot is flagged or lies beyond the flag list
        if (this.view.bitmaps != null)
            for (int j = 0; j < this.view.bitmaps.length; j++)
            {
                // Slots flagged true, or past the end of the flags, are cleared so the loop below
                // reloads them. Unflagged slots keep their bitmap.
                if (j < this.loaded.length)
                {
                    if ((this.view.bitmaps[j] != null) && (this.loaded[j]))
                        this.view.bitmaps[j] = null;
                }
                else if (this.view.bitmaps[j] != null)
                    this.view.bitmaps[j] = null;
            }
        try
        {
            // A count change replaces the array, so every slot reloads. For example, 3 bitmaps
            // with count 5 gives 5 empty slots. urls needs at least count entries.
            if ((this.view.bitmaps == null) || (this.count != this.view.bitmaps.length))
                this.view.bitmaps = new Bitmap[this.count];
            // previousImageUrls is updated before any bitmap is loaded.
            this.view.previousImageUrls = this.urls;
            for (int i = 0; i < this.count; i++)
            {
                Bitmap bitmap = this.view.bitmaps[i];
                if (bitmap != null)
                    continue;
                Bitmap cached = ArticleRequestManager.getInstance().loadCachedBitmap(this.urls[i]);
                this.view.bitmaps[i] = cached;
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = this.loaded;
            this.view.handler.sendMessage(msg);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
