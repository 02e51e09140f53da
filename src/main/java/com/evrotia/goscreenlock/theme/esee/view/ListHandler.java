package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

/**
 * Eases the list header height toward a target, one step per message, re-posting itself until the
 * height falls below that target.
 */
final class ListHandler extends Handler
{
    final NewsWaterfallListView listView;


    ListHandler(NewsWaterfallListView paramNewsWaterfallListView)
    {
        this.listView = paramNewsWaterfallListView;
    }


    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        int i = 0;
        switch (paramMessage.what)
        {
        case 0:
            i = this.listView.refreshHeight;
            break;
        case 1:
            i = 0;
        }
        // Message what 0 targets listView.refreshHeight; what 1 or any other value targets 0. arg1
        // carries the current height.
        if (paramMessage.arg1 >= i)
        {
            this.listView.setHeaderHeight(paramMessage.arg1);
            // shrink by a fifth of the remaining distance, at least one pixel per step
            int j = (paramMessage.arg1 - i) / 5;
            // For example, going from 100 toward 0 gives 100, 80, 64 and so on. Once the step
            // rounds to 0 it moves one pixel at a time, and the chain ends one message after the
            // height reaches the target.
            if (j == 0)
            {
                Handler localHandler2 = this.listView.handler;
                Handler localHandler3 = this.listView.handler;
                int i2 = paramMessage.what;
                int i3 = paramMessage.arg1 - 1;
                localHandler2.sendMessage(localHandler3.obtainMessage(i2, i3, 0));
                return;
            }
            Handler localHandler1 = this.listView.handler;
            Handler localHandler4 = this.listView.handler;
            int i1 = paramMessage.what;
            int k = paramMessage.arg1 - j;
            localHandler1.sendMessage(localHandler4.obtainMessage(i1, k, 0));
            return;
        }
    }
}
