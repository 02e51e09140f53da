/*
 * TextView that, when inflated from layout XML, wraps itself in a WeakViewHolder and, if a
 * TextAttributeHelper instance exists, lets it re-apply the text and hint resources named in the
 * same attribute set.
 */
package com.evrotia.goscreenlock.util.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DeskTextView extends TextView implements HelpTarget {
    private WeakViewHolder holder;

    public DeskTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ensureHolder();
        // getInstance can return null; the view then keeps whatever the superclass set from the
        // attributes.
        if (TextAttributeHelper.getInstance() != null) {
            TextAttributeHelper.getInstance().applyAttributes(this, attrs);
        }
    }

    public DeskTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ensureHolder();
        if (TextAttributeHelper.getInstance() != null) {
            TextAttributeHelper.getInstance().applyAttributes(this, attrs);
        }
    }

    private void ensureHolder() {
        if (this.holder == null) {
            this.holder = new WeakViewHolder(this);
        }
    }

}
