package com.evrotia.goscreenlock.lock;

import com.evrotia.goscreenlock.engine.LockCommand;

/**
 * Told when the lock screen is left.
 */
public interface ExitListener {
	/**
	 * @param cmd what to do after the exit, or null for a plain unlock.
	 */
	void onExit(LockCommand cmd);
}
