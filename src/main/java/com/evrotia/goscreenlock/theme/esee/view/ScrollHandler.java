package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;

/**
 * Polls scrollY every 5 ms until it stops changing, then calls onStart. Every poll also reports
 * the current position through onScrollChanged.
 */
final class ScrollHandler extends Handler {

    final ContentScrollView scrollView;

    ScrollHandler(ContentScrollView view) {
        this.scrollView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int top = scrollView.getScrollY();
        if (scrollView.lastScrollY != top) {
            scrollView.lastScrollY = top;
            Message newMsg = scrollView.scrollHandler.obtainMessage();
            scrollView.scrollHandler.sendMessageDelayed(newMsg, 5);
        } else {
            if (scrollView.listener != null) {
                scrollView.listener.onStart();
            }
        }

        if (scrollView.listener != null) {
            scrollView.listener.onScrollChanged(top);
        }
    }
}
