package com.evrotia.goscreenlock.engine;

/**
 * Receives events.
 */
public interface EventListener {
	/**
	 * Handle the incoming events.
	 */
	void onEvent(Object event);
}
