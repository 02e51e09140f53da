package com.evrotia.goscreenlock.theme.esee.view;

import android.widget.LinearLayout;

/**
 * Applies each Integer from paramm.c() as the height of noNetTopView. Unlike the collapse
 * listeners, it never hides the view.
 */
final class ExpandHeightListener implements com.a.a.t
{
    final NewsWaterfallHandler owner;


    ExpandHeightListener(NewsWaterfallHandler paramNewsWaterfallHandler)
    {
        this.owner = paramNewsWaterfallHandler;
    }


    @Override
    public final void a(com.a.a.m paramm)
    {
        int i = ((Integer) paramm.c()).intValue();
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) owner.view.noNetTopView.getLayoutParams();
        localLayoutParams.height = i;
        owner.view.noNetTopView.setLayoutParams(localLayoutParams);
    }
}
