/*
 * Checks the author name against a limit of 30 display-length units after each edit. It stores the
 * result in authorOverLimit and colours the text with outLimitColor or normalColor. Only
 * afterTextChanged does any work.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.text.Editable;
import android.text.TextWatcher;

final class NameLengthWatcher implements TextWatcher {

    final NewsCommentView view;

    NameLengthWatcher(NewsCommentView view) {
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
        // The length is cut to an int first, so 30 units is allowed and 31 is flagged.
        if ((int) NewsCommentView.getDisplayLength(view.authorEdit.getText()
                .toString()) > 30) {
            view.authorOverLimit = true;
            view.authorEdit.setTextColor(view.outLimitColor);
        } else {
            view.authorOverLimit = false;
            view.authorEdit.setTextColor(view.normalColor);
        }
    }
}
