package com.evrotia.goscreenlock.engine;

/**
 * Lock cover state and exit.
 */
interface LockCover {

    /** Returns true if currently shown and be presented to user. */
    boolean isShowing();

    /** Simulate exit behavior forcely. */
    void exit();
}
