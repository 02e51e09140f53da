package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

final class ItemHandler extends Handler
{
    final TopArticlesItemView view;


    ItemHandler(TopArticlesItemView view)
    {
        this.view = view;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        if (this.view.animImages != null)
        {
            boolean[] loaded = (boolean[]) msg.obj;
            // only refresh slots that were reloaded or lie beyond the flag list
            for (int i = 0; i < this.view.bitmaps.length && i < this.view.animImages.length; i++)
            {
                if (i >= loaded.length || (loaded != null && loaded[i]))
                    this.view.animImages[i].setImageBitmap(this.view.bitmaps[i]);
            }
            return;
        }
    }
}
