package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

final class ArticleHandler extends Handler
{
    final SpecialArticlesItemView view;


    ArticleHandler(SpecialArticlesItemView view)
    {
        this.view = view;
    }


    /**
     * Sets bitmaps up to the shorter array's length and clears loading even when nothing was set.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        if ((this.view.imageViews != null) && (this.view.bitmaps != null))
        {
            for (int i = 0; (i < this.view.bitmaps.length) && (i < this.view.imageViews.length); i++)
                this.view.imageViews[i].setImageBitmap(this.view.bitmaps[i]);
        }
        this.view.loading = false;
    }
}
