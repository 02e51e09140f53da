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


    RootViewHandler(RootView paramRootView)
    {
        this.rootView = paramRootView;
    }


    @Override
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 101:
            Bitmap localBitmap = (Bitmap) paramMessage.obj;
            if (localBitmap != null)
            {
                this.rootView.newsLayout.setPaper(localBitmap);
            }
            else
                return;
            break;
        }
    }
}
