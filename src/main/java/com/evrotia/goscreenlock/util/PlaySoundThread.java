/*
 * Carries one key-sound request onto a new thread and calls SoundPlayer.playKeySound there, so the
 * sound setup does not run on the thread that asked for it.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;

final class PlaySoundThread extends Thread {

	final SoundPlayer soundPlayer;

	private final Context context;

	private final int resId;

	private final String soundName;

	PlaySoundThread(SoundPlayer soundPlayer, Context context, int resId, String soundName) {
		super();
		this.soundPlayer = soundPlayer;
		this.context = context;
		this.resId = resId;
		this.soundName = soundName;
	}

	@Override
	public void run() {
		soundPlayer.playKeySound(context, resId, soundName);
	}

}
