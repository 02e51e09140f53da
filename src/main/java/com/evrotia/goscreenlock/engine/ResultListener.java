package com.evrotia.goscreenlock.engine;

/**
 * Simple listener for returning a result.
 */
public interface ResultListener {
	/**
	 * @param result stands the returned result.
	 */
	void onResult(Object result);
}
