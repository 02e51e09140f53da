/*
 * Singleton that registers one PhoneStateDispatcher with TelephonyManager for call-state events
 * and fans each state out to every registered CallStateListener. Listeners are stored in a map
 * keyed by hashCode, so two listeners with the same hash code replace each other, and removal also
 * goes by hash code. No callbacks arrive until startListening has been called.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashMap;

/**
 * PhoneState Manager
 */

public final class PhoneStateManager {
	private static PhoneStateManager sInstance = null;
	private Context context = null;
	private TelephonyManager telephonyManager = null;
	private PhoneStateDispatcher listener = null;
	private boolean listening = false;
	private HashMap listeners = null;
	
    /**
     * get the instance of the class
     */
	
    public static PhoneStateManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new PhoneStateManager(ctx);
        }
        return sInstance;
    }

    private PhoneStateManager(Context ctx) {
    	// Keeps the application context so that the singleton does not hold on to the caller's
    	// context.
    	context = ctx.getApplicationContext();
        listeners = new HashMap();
    }
    
    /**
     * add a calling state listener
     */
    public final void addListener(CallStateListener callStateListener) {
        if (listeners != null) {
            // Adding the same listener again replaces its entry rather than adding a duplicate.
            listeners.put(Integer.valueOf(callStateListener.hashCode()), callStateListener);
        }
    }
	
    /**
     * remove a calling state listener
     */
    public final void removeListener(CallStateListener callStateListener) {
        if (listeners != null) {
            listeners.remove(Integer.valueOf(callStateListener.hashCode()));
        }
    }
    
    /**
     * start listening the calling state
     */
	public final synchronized void startListening() {
		if (!listening)
			listening = true;
		
		if (listener == null) {
			listener = new PhoneStateDispatcher(this);
		}
		
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)
					context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		}
		// Each call registers the same dispatcher again for LISTEN_CALL_STATE.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

    /**
     * dispatch the call state
     */
    public final void dispatchCallState(final int state) {
        // Iterates over the live HashMap in no defined order; adding or removing a listener from
        // inside a callback during this loop throws ConcurrentModificationException.
        for (Object key : listeners.keySet()) {
            CallStateListener callStateListener = (CallStateListener) listeners.get(key);
            callStateListener.onCallStateChanged(state);
        }
    }
}
