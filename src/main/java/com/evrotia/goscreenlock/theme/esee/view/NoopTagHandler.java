/*
 * A Html.TagHandler that does nothing for the tags Html.fromHtml does not handle itself, leaving
 * the output as it is.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

final class NoopTagHandler implements Html.TagHandler {

    final NewsDetailContentView view;

    NoopTagHandler(NewsDetailContentView view) {
        this.view = view;
    }

    @Override
    public final void handleTag(boolean opening, String tag,
            Editable output, XMLReader xmlReader) {
    }
}
