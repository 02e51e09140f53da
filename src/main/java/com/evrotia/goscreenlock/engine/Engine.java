package com.evrotia.goscreenlock.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.evrotia.goscreenlock.engine.common.EngineException;

/**
 * Event side of the lock cover: while the cover is up it receives the screen, status, unlock
 * and close broadcasts (engine ScreenReceiver), turns them into messages (EngineHandler) and
 * hands them on to the cover.
 */
public final class Engine {

	/** Action of a plain unlock. */
	public static final String ACTION_UNLOCK = "com.evrotia.yijian.unlock";

	/** Action of an unlock that then starts the Intent in extra EXTRA_INTENT. */
	public static final String ACTION_APP_UNLOCK = "com.evrotia.goscreenlock.appunlock";

	/** Extra of ACTION_APP_UNLOCK: the Intent to start after the unlock. */
	public static final String EXTRA_INTENT = "intent";

	/** Signature permission, held by this app, that a sender of the unlock and close broadcasts needs. */
	static final String PERMISSION_UNLOCK = "com.evrotia.goscreenlock.theme.esee.permission.UNLOCK";

	private final Context context;

	/** Null after shutdown. */
	EngineHandler handler = null;

	/** The cover this engine reports to. */
	EngineConstants constants = null;

	/** The content of the cover, set by CoverHelper.prepare. */
	CoverHelper cover = null;

	private ScreenReceiver receiver = null;

	public Engine(Context context) {
		this.context = context;
		handler = new EngineHandler(this);
		receiver = new ScreenReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.goscreenlock.themepreview_notify");
		filter.addAction("com.evrotia.goscreenlock.misscount");
		filter.addAction("com.evrotia.goscreenlock.unreadcount");
		filter.addAction("com.evrotia.goscreenlock.batterystate");
		filter.addAction("com.evrotia.goscreenlock.batterylevel");
		filter.addAction("com.evrotia.goscreenlock.time_minute_tick");
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(receiver, filter);

		IntentFilter lockFilter = new IntentFilter();
		lockFilter.addAction(ACTION_UNLOCK);
		lockFilter.addAction("com.evrotia.goscreenlock.close");
		lockFilter.addAction(ACTION_APP_UNLOCK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, lockFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, lockFilter, PERMISSION_UNLOCK, null);
		}
	}

	public final void setLockCover(EngineConstants constants) {
		this.constants = constants;
	}

	/**
	 * Stops receiving events; pending messages are dropped.
	 */
	public final void shutdown() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.e("cover", "engine unregister exception : " + e.getMessage());
			}
			receiver = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		cover = null;
		constants = null;
	}

	/**
	 * A status change (time, battery, unread messages, missed calls, theme preview).
	 * @throws EngineException if no cover takes the status.
	 */
	static void handleStatus(Engine engine, int status) throws EngineException {
		if (engine.cover == null) {
			throw new EngineException();
		}
		engine.cover.dispatch(status);
	}

	/**
	 * @param what 108 screen on, 109 screen off.
	 */
	static void handleScreen(Engine engine, int what) {
		if (engine.cover != null) {
			engine.cover.dispatch(what);
		}
	}

	/** Plain unlock. */
	static void handleUnlock(Engine engine, Object obj) {
		if (engine.constants != null) {
			engine.constants.onExit(null);
		}
	}

	/** The cover asks to be closed. */
	static void handleClose(Engine engine) {
		if (engine.constants != null) {
			engine.constants.forceExit();
		}
	}

	/** Unlock, then start the Intent the broadcast carries. */
	static void handleAppUnlock(Engine engine, Object obj) {
		if (engine.constants == null) {
			return;
		}
		LockCommand cmd = null;
		if (obj instanceof Intent) {
			Parcelable target = ((Intent) obj).getParcelableExtra(EXTRA_INTENT);
			if (target instanceof Intent) {
				cmd = new LockCommand((Intent) target);
			}
		}
		engine.constants.onExit(cmd);
	}
}
