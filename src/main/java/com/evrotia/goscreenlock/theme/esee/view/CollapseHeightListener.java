package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Sets noNetTopView to each Integer height and hides it at 0, so a zero-height bar does not stay
 * visible. Used when the tip count is zero.
 */
final class CollapseHeightListener implements com.a.a.t
{
    final NewsWaterfallHandler owner;


    CollapseHeightListener(NewsWaterfallHandler paramNewsWaterfallHandler)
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
        if (i == 0)
            owner.view.noNetTopView.setVisibility(View.GONE);
    }
}
