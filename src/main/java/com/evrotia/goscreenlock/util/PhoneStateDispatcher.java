/*
 * Forwards each call-state change from telephony to PhoneStateManager.dispatchCallState and drops
 * the incoming number.
 */
package com.evrotia.goscreenlock.util;

import android.telephony.PhoneStateListener;

/**
 * PhoneState Dispatcher
 */

final class PhoneStateDispatcher extends PhoneStateListener {
	final PhoneStateManager owner;
	
    PhoneStateDispatcher(PhoneStateManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
		owner.dispatchCallState(state);
	}
}
