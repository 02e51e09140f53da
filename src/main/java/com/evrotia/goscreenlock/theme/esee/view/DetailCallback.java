/*
 * Callbacks a detail view reports to: scroll position, closing, and expand or collapse with its y
 * offset.
 */
package com.evrotia.goscreenlock.theme.esee.view;

public abstract interface DetailCallback {
    public abstract void onScrollChanged(int y);
    public abstract void onClose();
    public abstract void onStateChanged(boolean expand, int y);
}
