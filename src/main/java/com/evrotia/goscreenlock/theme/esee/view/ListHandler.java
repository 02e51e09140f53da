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


    ListHandler(NewsWaterfallListView listView)
    {
        this.listView = listView;
    }


    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int target = 0;
        switch (msg.what)
        {
        case 0:
            target = this.listView.refreshHeight;
            break;
        case 1:
            target = 0;
        }
        // Message what 0 targets listView.refreshHeight; what 1 or any other value targets 0. arg1
        // carries the current height.
        if (msg.arg1 >= target)
        {
            this.listView.setHeaderHeight(msg.arg1);
            // shrink by a fifth of the remaining distance, at least one pixel per step
            int step = (msg.arg1 - target) / 5;
            // For example, going from 100 toward 0 gives 100, 80, 64 and so on. Once the step
            // rounds to 0 it moves one pixel at a time, and the chain ends one message after the
            // height reaches the target.
            if (step == 0)
            {
                this.listView.handler.sendMessage(this.listView.handler.obtainMessage(msg.what, msg.arg1 - 1, 0));
                return;
            }
            this.listView.handler.sendMessage(this.listView.handler.obtainMessage(msg.what, msg.arg1 - step, 0));
            return;
        }
    }
}
