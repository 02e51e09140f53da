/*
 * Receives display-shape reports from TopStatusView: true means taller than wide.
 */
package com.evrotia.goscreenlock.engine;

public interface ConfigListener {
    void onConfigChanged(boolean fullscreen);
}
