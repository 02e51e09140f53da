package com.evrotia.goscreenlock.engine;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Do something after exit.
 */
public final class LockCommand {

	/** <b>Command type</b> */
	public int type;

	/** Command action. e.g. intent action */
	public String action;

	public String key;

	public String value;

	public String tag;

	/** Intent carried by the command. */
	public Intent intent;

	public PendingIntent pendingIntent;

	public LockCommand() {
		this.tag = null;
		this.type = 6;
	}
	
	public LockCommand(PendingIntent pi) {
		this.type = 7;
		this.pendingIntent = pi;
	}

	public LockCommand(Intent it) {
		this.type = 5;
		this.intent = it;
	}

	public LockCommand(String key, String val) {
		this.type = 1;
		if (val == null) {
			this.type = 2;
		}
		this.action = null;
		this.key = key;
		this.value = val;
	}

	public LockCommand(String action)
	{
		this.type = 0;
		this.action = action;
	}
}
