/*
 * A ScrollView that reports its vertical offset to a ScrollListener on every touch event. When the
 * finger lifts, it posts a message to its ScrollHandler 5 ms later. The offset is saved in
 * lastScrollY only while a listener is set.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {

    ScrollListener listener;
    Handler scrollHandler = new ScrollHandler(this);

    int lastScrollY;

    public ContentScrollView(Context context) {
        super(context);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != listener) {
            lastScrollY = this.getScrollY();
            listener.onScrollChanged(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 手指抬起后5ms进行判断
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;

            default:
                break;
        }
        
        // The event still goes to ScrollView, so ordinary scrolling and flinging are unchanged.
        return super.onTouchEvent(ev);
    }

}
