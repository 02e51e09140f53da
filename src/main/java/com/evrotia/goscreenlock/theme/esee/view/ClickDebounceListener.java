/*
 * Ignores clicks while the layout's clickable flag is false. Each accepted click clears the flag,
 * refreshes the pages and starts a DebounceThread that sets the flag again after a delay.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;

final class ClickDebounceListener implements View.OnClickListener {

    final NewsLayout layout;

    ClickDebounceListener(NewsLayout layout) {
        this.layout = layout;
    }

    public final void onClick(View v) {

        if (layout.clickable) {
            
            layout.clickable = false;
            
            layout.newsContainer.refreshPages();
            
            new DebounceThread(this).start();
        }
    }
}
