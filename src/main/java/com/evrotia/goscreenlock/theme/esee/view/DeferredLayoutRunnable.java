package com.evrotia.goscreenlock.theme.esee.view;

import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;

/**
 * Appends components, then shows the comment view with its title only when specialInfo.comment is
 * set. A null comment hides it.
 */
final class DeferredLayoutRunnable implements java.lang.Runnable
{
    final SpecialsWaterfallView view;


    DeferredLayoutRunnable(SpecialsWaterfallView view)
    {
        this.view = view;
    }


    @Override
    public final void run()
    {
        this.view.appendComponents(0);
        if (this.view.specialInfo.comment == null)
        {
            this.view.commentView.setVisibility(View.GONE);
            return;
        }
        this.view.commentView.setVisibility(View.VISIBLE);
        this.view.commentView.loadSpecialComments(this.view.specialInfo);
        TextView titleText = (TextView) this.view.commentCoverTitle.findViewById(R.id.comment_title_text);
        titleText.setText(this.view.specialInfo.comment.content);
    }
}
