/*
 * Closes the AppList screen by finishing it when the view is tapped; nothing else happens.
 */
package com.evrotia.goscreenlock.util;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AppList appList;

    CloseClickListener(AppList appList1) {
        super();
        this.appList = appList1;
    }

    @Override
    public void onClick(View v) {
        this.appList.finish();
    }

}
