/*
 * Holds a HelpTarget view weakly, so the holder does not keep it reachable.
 */
package com.evrotia.goscreenlock.util.help;

import java.lang.ref.WeakReference;

public final class WeakViewHolder {
    private WeakReference reference;

    public WeakViewHolder(HelpTarget targetView) {
        this.reference = new WeakReference(targetView);
    }
}
