package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

final class ItemHandler extends Handler
{
    final TopArticlesItemView view;


    ItemHandler(TopArticlesItemView paramTopArticlesItemView)
    {
        this.view = paramTopArticlesItemView;
    }


    @Override
    public final void handleMessage(Message paramMessage)
    {
        if (this.view.animImages != null)
        {
            boolean[] flag = (boolean[]) paramMessage.obj;
            // only refresh slots that were reloaded or lie beyond the flag list
            for (int i = 0; i < this.view.bitmaps.length && i < this.view.animImages.length; i++)
            {
                if (i >= flag.length || (flag != null && flag[i]))
                    this.view.animImages[i].setImageBitmap(this.view.bitmaps[i]);
            }
            return;
        }
    }
}
