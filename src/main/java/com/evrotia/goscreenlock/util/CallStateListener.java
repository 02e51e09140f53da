package com.evrotia.goscreenlock.util;

/**
 * Receives the call state fanned out by PhoneStateManager.
 */
public interface CallStateListener {
	/**
	 * @param state a TelephonyManager.CALL_STATE_* value.
	 */
	void onCallStateChanged(int state);
}
