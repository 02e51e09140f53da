/*
 * Runs repeating timers on its own thread. Every 10 ms the loop adds 10 to the elapsed time of
 * scheduled entries, resets the first one that reaches its delay and calls its listener after
 * leaving the lock. schedule() and cancel() change the list under the same lock from other
 * threads. pause(), resumeTicking() and quit() only flip flags that the loop reads each turn.
 */
package com.evrotia.goscreenlock.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ticks the scheduled entries every 10 ms on its own thread.
 */
public class TickThread extends Thread {
    /** true while paused. */
    private boolean paused = false;

    private boolean stopped = false;
    
    private int nextId = 0;

    private Object lock = new Object();
    
    private List tasks = new ArrayList();


    @Override
    public void run() {
        while (!stopped) {
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (paused)
                continue;

            TimerEntry expired = null;
            synchronized (lock) {
                for (Iterator i = tasks.iterator(); i.hasNext(); ) {
                    TimerEntry t = (TimerEntry) i.next();
                    // The scan stops at the first due entry, so later entries gain no time that
                    // turn and at most one listener fires per 10 ms.
                    if ((t.elapsed += 10) >= t.delay) {
                        t.elapsed = 0;
                        expired = t;
                        break;
                    }
                }
            }
            if (expired != null) {
                // Called outside the lock, so other threads can schedule or cancel meanwhile.
                expired.listener.onTick(expired.requestId);
            }
        }
    }


    /**
     * Schedule a repeating task with the given interval in milliseconds.
     * @return The task id of scheduled task. returns -1 if scheduled failed.
     */
    public final int schedule(final TickListener what, final int when) {
        TimerEntry request = new TimerEntry();
        request.listener = what;
        request.requestId = nextId;
        request.delay = when;
        // requestId and taskId get the same number. Numbering wraps to 0 after 1000000 has been
        // issued, and an id still held by a live entry then makes the call return -1.
        request.taskId = nextId++;
        if (nextId > 1000000) {
            nextId = 0;
        }

        // Ensure it's unprocessed or unique.
        synchronized (lock) {
            for (Iterator i = tasks.iterator(); i.hasNext(); ) {
                TimerEntry rq = (TimerEntry) i.next();
                if (rq.requestId == request.requestId) {
                    request = null;
                    break;
                }
            }
            
            if (request != null) {
                tasks.add(request);

                // no tasks before, start it.
                if (tasks.size() == 1) {
                    resumeTicking();
                }
            }
        }
        return (request != null) ? request.taskId : -1;
    }


    /**
     * Ends the tick loop.
     */
    public final void quit() {
        stopped = true;
    }


    /**
     * Stops ticking until resumed.
     */
    public final void pause() {
        // The loop keeps waking every 10 ms but skips the scan, and entries keep their elapsed
        // time.
        assert !stopped;
        paused = true;
    }


    /**
     * Re-run. e.g. restart after pause.
     */
    public final void resumeTicking() {
        assert !stopped;
        paused = false;
    }


    /**
     * Cancel task by id. <br>
     *
     * @param taskId - The task id to be cancel.
     * @return true if found or false if not found.
     */
    public final boolean cancel(int taskId) {
        // Negative ids, like the -1 from a failed schedule(), are rejected at once.
        if (taskId >= 0) {
            synchronized (lock) {
                for (Iterator i = tasks.iterator(); i.hasNext(); ) {
                    TimerEntry request = (TimerEntry) i.next();
                    if (request.taskId == taskId) {
                        tasks.remove(request);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
