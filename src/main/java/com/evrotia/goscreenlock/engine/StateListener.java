package com.evrotia.goscreenlock.engine;

/**
 * State change listener
 */
public interface StateListener {	
	/**
	 * @param status 
	 * 			the status of the event.
	 */
	void onStatus(int status);

	/**
	 * @param errno
	 * 			the error type.
	 */
	void onError(int errno);
	
}
