/*
 * Releases the MediaPlayer given at construction when playback completes, so each one-shot player
 * from playRawResource frees itself.
 */
package com.evrotia.goscreenlock.util;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundPlayer soundPlayer;

	private final MediaPlayer player;

	PlayerCompletionListener(SoundPlayer soundPlayer, MediaPlayer player) {
		this.soundPlayer = soundPlayer;
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		player.release();
	}
}
