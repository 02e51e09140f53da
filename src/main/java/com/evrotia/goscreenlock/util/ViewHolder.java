package com.evrotia.goscreenlock.util;

/**
 * A view wrapper class used by adapter to reuse listview's item to get better
 * performance.
 */
public final class ViewHolder {

    /**
     * Position of the row this view last showed; it is updated each time the view is reused.
     */
    public int position;

    /**
     * Constructor.
     */
    public ViewHolder() {
    }
}
