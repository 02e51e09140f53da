/*
 * Routes engine messages to Engine's static handlers by message code; ScreenReceiver posts these
 * codes, with 108 and 109 for screen on and off.
 */
package com.evrotia.goscreenlock.engine;

import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.engine.common.EngineException;

/**
 * Dispatches the messages posted to the engine.
 */
final class EngineHandler extends Handler {
	final Engine engine;

	EngineHandler(final Engine engine) {
		this.engine = engine;
	}

	@Override
	public final void handleMessage (final Message m) {
		switch (m.what) {

		// status updates
		case 8:
		case 16:
		case 32:
		case 64:
		case 128:
		case 256:
		case 512:
		case 1024:
		case 2048:
			// Each single-bit status code goes to Engine.handleStatus and then to the cover's
			// onCallStateChanged; an EngineException skips the second call and is only printed.
			try {
				Engine.handleStatus(engine, m.what);
				engine.constants.onCallStateChanged(m.what);
			} catch (final EngineException e) {
				e.printStackTrace();
			}
			break;

		// screen on / off
		case 108:
		case 109:
			Engine.handleScreen(engine, m.what);
			break;

		case 110:
			Engine.handleUnlock(engine, m.obj);
			break;

		case 111:
			Engine.handleClose(engine);
			break;

		case 112: // 应用解锁
			Engine.handleAppUnlock(engine, m.obj);
			break;


		default:
			break;
		}
	}
}
