/*
 * Waits two seconds, then stops, releases and clears SoundPlayer's shared mediaPlayer to end a
 * custom ringtone. An interrupt only shortens the wait, and errors while stopping are ignored.
 */
package com.evrotia.goscreenlock.util;

final class StopCustomRingThread extends Thread {

	final SoundPlayer soundPlayer;

	StopCustomRingThread(SoundPlayer soundPlayer) {
		super();
		this.soundPlayer = soundPlayer;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			
		}
		if (soundPlayer.mediaPlayer != null) {
			try{
				soundPlayer.mediaPlayer.stop();
				soundPlayer.mediaPlayer.release();
				soundPlayer.mediaPlayer = null;
			}catch(Exception e){
				
			}
		}
	}

}
