/*
 * Plays lock and unlock key sounds through a lazily created singleton. playKeySound picks the
 * source from the custom ring type setting. Type 1 plays a SoundPool sound loaded by init, or a
 * named raw resource through a short-lived MediaPlayer. Type 2 plays a ringtone URI from default
 * preferences through the shared mediaPlayer field, which a helper thread stops after two seconds.
 * init must run before the SoundPool path can play, and the stop threads read and clear
 * mediaPlayer from their own threads.
 */
package com.evrotia.goscreenlock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evrotia.goscreenlock.keyguard.KeyguardController;
import com.evrotia.goscreenlock.keyguard.LockScreenSettings;
import com.evrotia.goscreenlock.theme.ThemeManager;
import com.evrotia.goscreenlock.theme.esee.R;

public final class SoundPlayer {

	/**
	 * Created on the first getInstance call and never reset afterwards.
	 */
	private static SoundPlayer instance = null;

	private SoundPool soundPool = null;

	private AudioManager audioManager = null;

	/**
	 * -1 marks that no sound is loaded; release and the SoundPool path both check it.
	 */
	private int soundId = -1;

	private SharedPreferences preferences = null;

	/**
	 * Ring-type tags for playRingtone: 0 selects the key-off preference and 1 the key-on one.
	 */
	private int offKeyType = 0;

	private int onKeyType = 1;

	private SoundPlayer() {

	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/**
	 * Does nothing once the pool exists, so repeated calls keep the first load. A failed load
	 * resets all three fields so later checks see nothing loaded.
	 */
	public void init(Context context) {
		if (context != null && soundPool == null) {
			// Allows two simultaneous streams on the ring stream.
			soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			try {
				soundId = soundPool.load(context, R.raw.sound, 1);
			} catch (Exception e) {
				soundPool = null;
				audioManager = null;
				soundId = -1;
			}
		}
	}

	public void release() {
		// The pool is unloaded and released only when a sound was loaded; a pool whose load failed
		// was already dropped by init.
		if (soundId != -1) {
			soundPool.unload(soundId);
			soundPool.release();
		}
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer=null;
		}
		soundPool = null;
		audioManager = null;
		soundId = -1;
	}

	/**
	 * Each call creates its own MediaPlayer apart from the shared field, and
	 * PlayerCompletionListener releases it when playback ends. A null from MediaPlayer.create,
	 * such as for resource id 0, plays nothing.
	 */
	private void playRawResource(Context context, int resId) {
		if (context != null) {
			MediaPlayer player = MediaPlayer.create(context, resId);
			if (player != null) {
				player.setOnCompletionListener(new PlayerCompletionListener(this, player));
				player.start();
			}
		}
	}

	/**
	 * Starts one new thread per call to run playKeySound; a null context starts nothing.
	 */
	public void playKeySoundAsync(final Context context, final int resId, final String soundName) {
		if (context != null) {
			new PlaySoundThread(this, context, resId, soundName).start();
		}
	}

	// resId: 0 plays the "off" sound, 1 plays the "on" sound
	public void playKeySound(Context context, int resId, String soundName) {
		// Ring type 1 uses the bundled or theme sound, type 2 the chosen ringtone, and any other
		// value is silent. The off sound always passes a null name, so it always takes the
		// SoundPool path.
		if (context != null) {
			if (resId == 0) {
				if (LockScreenSettings.getInstance().getCustomOffRingType() == 1) {
					playNamedSound(context, null);
				} else if (LockScreenSettings.getInstance().getCustomOffRingType() == 2) {
					playRingtone(context, offKeyType);
				}
			} else if (resId == 1) {
				if (LockScreenSettings.getInstance().getCustomOnRingType() == 1) {
					playNamedSound(context, soundName);
				} else if (LockScreenSettings.getInstance().getCustomOnRingType() == 2) {
					playRingtone(context, onKeyType);
				}
			}
		}
	}

	/**
	 * A non-null name is looked up as a raw resource in the theme context and played through
	 * MediaPlayer. A null name plays the preloaded SoundPool sound at the current ring volume
	 * divided by the maximum. Example: ring volume 3 of 7 plays at about 0.43. Nothing plays while
	 * music is active.
	 */
	private void playNamedSound(Context context, String soundName) {
		int streamId = 0;
		if (context != null) {
			if (soundName != null) {
				if (context != null) { 
					if (!audioManager.isMusicActive()) {
						Context appContext = ThemeManager.getInstance(context).getContext();
						int soundId = appContext.getResources().getIdentifier(
								new StringBuilder(appContext.getPackageName()).append(":raw/")
										.append(soundName).toString(), null, null);
						playRawResource(appContext, soundId);
					}
				}
			} else {
				if (soundPool != null && audioManager != null && soundId != -1) {
					try {
						if (!audioManager.isMusicActive()) {
							float streamVolumeCurrent = audioManager
									.getStreamVolume(AudioManager.STREAM_RING);
							float streamVolumeMax = audioManager
									.getStreamMaxVolume(AudioManager.STREAM_RING);
							float volume = streamVolumeCurrent / streamVolumeMax;
							// SoundPool.play returns 0 on failure; that 0 is what triggers the
							// fallback below.
							streamId = soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
						}
						// fall back to MediaPlayer when the sound pool could not play
						if (streamId == 0 && !audioManager.isMusicActive()) {
							// The fallback plays through the application context held by
							// KeyguardController, not the caller's context.
							playRawResource(KeyguardController.appContext, R.raw.sound);
						}
					} catch (Exception e) {
						
					}
				}
			}
		}
	}

	/**
	 * Caches the default SharedPreferences on first use; a missing key or null context gives null.
	 */
	private String getStringPref(Context context, String key) {
		String value = null;
		if (context != null) {
			if (preferences == null) {
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
			}
			if (preferences != null) {
				value = preferences.getString(key, null);
			}
		}
		return value;
	}

	/**
	 * Shared with the two stop threads. A non-null value means a ringtone is playing or being
	 * prepared, and new ringtone requests are skipped until it is cleared.
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * Plays the stored key-off or key-on ringtone URI once on the ring stream, and a
	 * StopCustomRingThread cuts it off after two seconds. Nothing plays when no URI is stored,
	 * when mediaPlayer is still held, or when music is active. Playback also needs audioManager
	 * and a non-zero alarm stream volume; otherwise the player is released and cleared so a later
	 * call can try again.
	 */
	private void playRingtone(Context context, int ringType) {
		if (context != null) {
			String uriString = null;
			if (ringType == offKeyType) {
				uriString = getStringPref(context, "custom_ring_key_off");
			} else if (ringType == onKeyType) {
				uriString = getStringPref(context, "custom_ring_key_on");
			}
			if (uriString != null && !uriString.equals("")) {
				final Uri uri = Uri.parse(uriString);
				if (mediaPlayer == null && (audioManager == null || !audioManager.isMusicActive())) {
					mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(context, uri);
						if (audioManager != null
								&& audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) { 
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
							mediaPlayer.setLooping(false);
							mediaPlayer.prepare();
							mediaPlayer.start();
							new StopCustomRingThread(this).start();
						} else {
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
		}
	}
	
	

	/**
	 * Follows the same flow for the system default notification sound on the notification stream,
	 * stopped by StopDefaultRingThread after two seconds. It checks volume through a freshly
	 * fetched AudioManager, so it can play even before init.
	 */
	public void playDefaultRingtone(Context context) {
		if (context != null) {
					Uri defaultRingUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if (mediaPlayer == null && (audioManager == null || !audioManager.isMusicActive())) {
					mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(context, defaultRingUri);
						AudioManager audioManager = (AudioManager)  context.getSystemService(Context.AUDIO_SERVICE);
				        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
							mediaPlayer.setLooping(false);
							mediaPlayer.prepare();
							mediaPlayer.start();
							new StopDefaultRingThread(this).start();
						} else {
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
		}
	}

	
}
