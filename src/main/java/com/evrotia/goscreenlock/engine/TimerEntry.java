/*
 * One scheduled tick task: listener, id, repeat delay and elapsed time, both in milliseconds.
 */
package com.evrotia.goscreenlock.engine;

/**
 * Entry stored in timer list. Used for time counting and events scheduled.
 */
public final class TimerEntry {
    public TickListener listener = null;
    public int requestId = -1;
    public int delay = 0;
    public int elapsed = 0;
    public int taskId = -1;
}
