package com.evrotia.goscreenlock.theme.esee.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handles only what 101. A non-null Bitmap becomes the news layout's blurred background; a null
 * one is ignored. BackgroundInitThread sends this message.
 */
final class RootViewHandler extends Handler
{
    final RootView rootView;


    RootViewHandler(RootView rootView)
    {
        this.rootView = rootView;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 101:
            Bitmap blurred = (Bitmap) msg.obj;
            if (blurred != null)
            {
                this.rootView.newsLayout.setPaper(blurred);
            }
            else
                return;
            break;
        }
    }
}
