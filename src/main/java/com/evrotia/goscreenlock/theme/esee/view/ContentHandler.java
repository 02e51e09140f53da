/*
 * Once parsing has finished, any message adds the parsed detail to the view and shows extraView if
 * there is one; the message code and payload are ignored.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ContentHandler extends Handler {

    final NewsDetailContentView view;

    ContentHandler(NewsDetailContentView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.addContent(view.detail);
        if (view.extraView != null) {
            view.extraView.setVisibility(View.VISIBLE);
        }
    }
}
