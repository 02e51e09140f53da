/*
 * Keeps a small state machine and forwards each lifecycle step to the RootView only on a legal
 * transition, so repeated or out-of-order calls from the engine are ignored. prepare must run
 * first: it registers the helper as the engine's cover and finds the RootView. Status bits from
 * dispatch collect in a static Flags shared by every instance until reset.
 */
package com.evrotia.goscreenlock.engine;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.esee.view.RootView;
import com.evrotia.goscreenlock.util.DeviceFlags;

/**
 * Lifecycle of the content inside the lock cover window: prepared, started, resumed, paused,
 * stopped, destroyed. It receives the engine's events through dispatch and hands all of it on to
 * the theme's lock screen (RootView in layout main_1).
 */
final class CoverHelper {

	private static final int STATE_NONE = 0;
	private static final int STATE_PREPARED = 1;
	private static final int STATE_STARTED = 2;
	private static final int STATE_RESUMED = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_STOPPED = 5;
	private static final int STATE_DESTROYED = 6;

	/** Status bits (8..2048) dispatched by the engine since the last reset. */
	static final Flags status = new Flags();

	private final NewMainView mainView;

	private final EngineConstants cover;

	private final Engine engine;

	private int state = STATE_NONE;

	/** The theme's lock screen inside the cover. */
	private RootView rootView = null;

	/** Set when the cover is left without an unlock (forceExit). */
	private boolean forced = false;

	CoverHelper(Context context, NewMainView mainView, EngineConstants cover, Engine engine) {
		this.mainView = mainView;
		this.cover = cover;
		this.engine = engine;
	}

	/**
	 * Hooks this cover to the engine's events.
	 * @return false if there is no view to show.
	 */
	final boolean prepare(Context ctx) {
		if (mainView == null) {
			return false;
		}
		if (engine != null) {
			engine.cover = this;
		}
		// Null when the layout lacks lock_root_view; every later call checks for that.
		rootView = (RootView) mainView.findViewById(R.id.lock_root_view);
		state = STATE_PREPARED;
		return true;
	}

	final void start() {
		if (state == STATE_PREPARED || state == STATE_STOPPED) {
			state = STATE_STARTED;
			if (rootView != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("lockbg", LockScreenSettings.getInstance().getBgType());
				bundle.putBoolean("isfullscreen", DeviceFlags.fullScreenCompat
						&& EngineConstants.statusMode > 0);
				rootView.onStart(bundle);
			}
		}
	}

	final void resume() {
		if (state == STATE_STARTED || state == STATE_PAUSED) {
			state = STATE_RESUMED;
			if (rootView != null) {
				rootView.onResume();
			}
		}
	}

	final void pause() {
		if (state == STATE_RESUMED) {
			state = STATE_PAUSED;
			if (rootView != null) {
				rootView.onPause();
			}
		}
	}

	final void stop() {
		// Pausing first means a resumed cover gets onPause before onStop.
		pause();
		if (state == STATE_STARTED || state == STATE_PAUSED) {
			state = STATE_STOPPED;
			if (rootView != null) {
				rootView.onStop();
			}
		}
	}

	final void destroy() {
		stop();
		// Unhooks only if the engine still points here, so a newer cover that took over is left in
		// place.
		if (engine != null && engine.cover == this) {
			engine.cover = null;
		}
		// The DESTROYED check keeps a second destroy from reaching the RootView; a cover destroyed
		// straight from PREPARED still gets unLockSuccess and onDestroy without ever getting
		// onStart.
		if (state != STATE_DESTROYED && rootView != null) {
			if (!forced) {
				rootView.unLockSuccess();
			}
			rootView.onDestroy();
		}
		state = STATE_DESTROYED;
	}

	/**
	 * The cover is left without an unlock: it stops being presented.
	 */
	final void forceExit() {
		// The flag makes destroy skip unLockSuccess; the cover is paused but stays started until
		// stop or destroy.
		forced = true;
		pause();
	}

	/**
	 * Drops the popups and dialogs the cover shows.
	 */
	final void clear() {
		cover.dismiss();
	}

	/**
	 * An engine event: 108 screen on, 109 screen off, or a status bit.
	 */
	final void dispatch(int event) {
		// Screen on and screen off go through resume and pause, so they act only in the matching
		// state; e.g. 108 before start does nothing.
		switch (event) {
		case 108:
			resume();
			break;
		case 109:
			pause();
			break;
		default:
			// Bits accumulate across events: dispatching 8 then 32 leaves 40.
			status.value |= event;
			if (rootView != null) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "status");
				bundle.putInt("param", event);
				rootView.onMonitor(bundle);
			}
			break;
		}
	}

	/**
	 * Forgets the status bits dispatched so far.
	 */
	static void reset() {
		// Static, so it clears the bits for every CoverHelper at once.
		status.value = 0;
	}

	/** True while shown and presented to the user. */
	final boolean isShowing() {
		// False once paused, so after a forced exit or screen off the cover no longer counts as
		// shown.
		return state == STATE_RESUMED;
	}
}
