/*
 * Checks the comment body against a limit of 140 display-length units after each edit. It stores
 * the result in contentOverLimit and colours the text with outLimitColor or normalColor. Only
 * afterTextChanged does any work.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentLengthWatcher implements TextWatcher {

    final NewsCommentView view;

    CommentLengthWatcher(NewsCommentView view) {
        this.view = view;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The length is cut to an int before comparing, so exactly 140 is still within the limit,
        // and 141 is over it.
        if ((int) NewsCommentView.getDisplayLength(view.contentEdit.getText().toString()) > 140) {
            view.contentOverLimit = true;
            view.contentEdit.setTextColor(view.outLimitColor);
        } else {
            view.contentOverLimit = false;
            view.contentEdit.setTextColor(view.normalColor);
        }

    }
}
