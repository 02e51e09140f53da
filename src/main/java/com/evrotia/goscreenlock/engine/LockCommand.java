/*
 * Describes what to do when the cover exits, and the constructor chosen sets the type. No argument
 * gives 6, a PendingIntent 7, an Intent 5 and a single name string 0. A target and package pair
 * gives 1, or 2 when the package is null.
 */
package com.evrotia.goscreenlock.engine;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Do something after exit.
 */
public final class LockCommand {

	/** <b>Command type</b> */
	public int type;

	/** Name of a built-in app (type 0), e.g. "phone", "sms", or a URL */
	public String name;

	/** Class name (type 1) or intent URI (type 2) */
	public String target;

	/** Package name (type 1) */
	public String packageName;

	public String tag;

	/** Unlock sound of the theme (raw resource name), or null for the default sound */
	public String sound;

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
		// A null package turns the pair into type 2, with the key kept in target.
		if (val == null) {
			this.type = 2;
		}
		this.name = null;
		this.target = key;
		this.packageName = val;
	}

	public LockCommand(String action)
	{
		this.type = 0;
		this.name = action;
	}
}
