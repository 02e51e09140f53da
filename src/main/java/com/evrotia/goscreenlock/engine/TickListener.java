/*
 * Callback run on the tick thread, given the task id that schedule() returned.
 */
package com.evrotia.goscreenlock.engine;

/**
 * Receive time ticks from TickThread.
 */
public interface TickListener {
    void onTick(int which);
}
